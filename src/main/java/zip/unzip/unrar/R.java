package zip.unzip.unrar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int background2=0x7f020000;
        public static final int background23=0x7f020001;
        public static final int button1=0x7f020002;
        public static final int circular_progress_bar=0x7f020003;
        public static final int decompress=0x7f020004;
        public static final int down=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int listfont=0x7f020008;
        public static final int moreapp=0x7f020009;
        public static final int moreapps=0x7f02000a;
        public static final int next=0x7f02000b;
        public static final int open=0x7f02000c;
        public static final int open200=0x7f02000d;
        public static final int open512=0x7f02000e;
        public static final int previous=0x7f02000f;
        public static final int up=0x7f020010;
        public static final int zip=0x7f020011;
    }
    public static final class id {
        public static final int FileList=0x7f08000d;
        public static final int action_settings=0x7f080010;
        public static final int browse=0x7f080000;
        public static final int directorySelectionList=0x7f08000f;
        public static final int extract=0x7f08000a;
        public static final int fileSelectionList=0x7f08000e;
        public static final int goDown=0x7f08000c;
        public static final int goUpTextView=0x7f08000b;
        public static final int moreapps=0x7f080002;
        public static final int open=0x7f080006;
        public static final int progress=0x7f080007;
        public static final int progresstext=0x7f080008;
        public static final int startAppBanner=0x7f080003;
        public static final int textView=0x7f080004;
        public static final int upRelative=0x7f080009;
        public static final int userInput=0x7f080005;
        public static final int zipFile=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int extract=0x7f030002;
        public static final int folderslist=0x7f030003;
        public static final int listfont=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int dialogmsg=0x7f050005;
        public static final int directories=0x7f050003;
        public static final int files=0x7f050004;
        public static final int goUp=0x7f050002;
        public static final int progress=0x7f050007;
        public static final int zipfiles=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
