/*
 * Lets the user pick a file and extracts it next to itself. On create it opens a system chooser.
 * The returned link is turned into a file path, and the extension picks UnZipTask for zip or
 * MyTask for rar; any other extension only shows a toast. Each task extracts in the background,
 * then publishes 5 to 100 percent in one-second steps. OpenFile, the field the tasks share, holds
 * what the open button views. Cancelling a task shows a failure toast instead of the open button.
 */
package zip.unzip.unrar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.junrar.MVTest;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class extract extends Activity implements View.OnClickListener {
	
	/**
	 * Request code sent with the chooser and checked when the result comes back.
	 */
	private static final int CODE = 0;
	Button open;
	ProgressBar prgs;
	TextView progress;
	File OpenFile;
	File myFile;
	FileReader reader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.extract);
		StartAppAd.showSlider(this);
		prgs = findViewById(R.id.progress);
		open = findViewById(R.id.open);
		progress = findViewById(R.id.progresstext);
		OpenFile = null;
		open.setOnClickListener(this);
		// The open button stays hidden until a task finishes without being cancelled.
		open.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("file/*");
		Uri fileuri = Uri.parse(Environment.getExternalStorageState());
		intent.setDataAndType(fileuri, "*/*");
		try {
			startActivityForResult(Intent.createChooser(intent, "Pick your FILE/FOLDER to EXTRACT"), CODE); 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == CODE) {
			if (data.getData() != null) {
				Uri myuri = data.getData();
				File file;
				String myfullpath = myuri.toString();
				String pickedPath = "";
				if (myfullpath.startsWith("file://")) {
					pickedPath = myfullpath.replaceAll("%20", " ");
				} else if (myfullpath.startsWith("content://")) {
					// A storage document's link ends in "primary:" and its path below the storage root.
					pickedPath = myuri.getLastPathSegment().replaceFirst("^primary:", Environment.getExternalStorageDirectory() + "/");
				}
				// The text is a relative path here, so the working folder is prepended, giving
				// "<cwd>/file:/sdcard/My Files/a.zip"; File also collapses the repeated slashes.
				String path = new File(pickedPath).getAbsolutePath();

				// Keeping only the text after the last ':' drops both the working folder and the
				// "file" scheme.
				file = new File(path.substring(path.lastIndexOf(':') + 1));
				String filename = file.getName();
				filename thisFile = new filename(filename);
				// Extensions are compared ignoring case, so "A.ZIP" goes to UnZipTask.
				if (thisFile.getExt().equalsIgnoreCase("zip")) {
					String myPath = file.getAbsolutePath();
					// Cutting off the name keeps the trailing separator, so "/sdcard/d/a.zip"
					// gives "/sdcard/d/"; unzip joins this folder to entry names without adding
					// one.
					int lastpos = myPath.length() - filename.length();
					String Folder = myPath.substring(0, lastpos);
					new UnZipTask().execute(myPath, Folder);
				} else {
					if (thisFile.getExt().equalsIgnoreCase("rar")) {
						new MyTask().execute(file.getAbsolutePath(), filename);
					} else {
						Toast.makeText(getApplicationContext(), "Browse to the files you want to unrar", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// A cancelled picker shows this toast whatever the request code.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "Please select a valid rar or zip file to extract!!", Toast.LENGTH_LONG).show();
		}
	}

public class MyTask extends AsyncTask<String, Integer, Void> {
	/**
	 * Set on the background thread and read later on the UI thread by the finish and cancel
	 * callbacks.
	 */
	String filename2 ;
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		prgs.setProgress(values[0]);
		progress.setText(String.valueOf(values[0]) + " %");
	}

	@Override
	protected Void doInBackground(String... params) {
		MVTest mv = new MVTest();
		   filename2 = params[1];
		// Extraction finishes before any progress is published; OpenFile is the folder it went to.
		OpenFile = mv.unrar(params[0]);
		if (OpenFile == null) {
			// Once the task is cancelled, the loop below publishes nothing and onCancelled runs in
			// place of onPostExecute.
			cancel(false);
		}
		// Progress is stepped on a timer once extraction has finished
		for (int i = 5; i <= 100; i += 5) {
			try {
				if (!isCancelled()) {
					publishProgress(i);
					SystemClock.sleep(1000);
				}
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
		}
		return null;
	}
	
@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progress.setText("100 %");
		// onCancelled sets the maximum to 0, so it is set back to 100 here.
		prgs.setMax(100);
		open.setVisibility(View.VISIBLE);
		Toast.makeText(extract.this, filename2 + " IS EXTRACTED,CLICK TO OPEN FOLDER.. " , Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onCancelled() {
		prgs.setMax(0);
		Toast.makeText(extract.this, filename2 + " COULD NOT BE EXTRACTED", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(extract.this, "Please Wait!! Rar Extraction is going on", Toast.LENGTH_LONG).show();
	}
}
	
	public class UnZipTask extends AsyncTask<String, Integer, Void> {
		String Path, FolderName;
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			prgs.setProgress(values[0]);
			progress.setText(String.valueOf(values[0]) + " %");
		}
		@Override
		protected Void doInBackground(String... params) {
			Path = params[0];
			FolderName = params[1];
			unzip(Path, FolderName);
			// unzip sets OpenFile for each entry that lands inside the folder; if it is still
			// null, the task is cancelled.
			if (OpenFile == null) {
				cancel(false);
			}
			 for (int i = 5; i <= 100; i += 5) {
			      try {
			    		if (!isCancelled()) {
			    			publishProgress(i);
			    			SystemClock.sleep(1000);
			    			
			    		}
						
					} catch (Exception e) {
						Log.e("Error", e.toString());
					}
				}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			prgs.setMax(100);
			progress.setText("100 %");
			open.setVisibility(View.VISIBLE);
			Toast.makeText(extract.this, "DONE,CLICK TO OPEN EXTRACTED FOLDER", Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onCancelled() {
			prgs.setMax(0);
			Toast.makeText(extract.this, "ZIP EXTRACTION FAILED", Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(extract.this, "PLEASE WAIT ZIP EXTRACTION IS GOING ON...", Toast.LENGTH_LONG).show();
		}
		/**
		 * dst must end in a separator: entry "docs/a.txt" under "/sdcard/d/" becomes
		 * "/sdcard/d/docs/a.txt". OpenFile ends up holding the last entry inside dst, and that is
		 * what the open button views.
		 */
		void unzip(String src, String dst) {

			try (FileInputStream fis = new FileInputStream(src);
					ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
				ZipEntry ze;
				int count;
				byte[] buffer = new byte[4096];
				String fname;
				while ((ze = zis.getNextEntry()) != null) {					
					fname = ze.getName();					
					File file = new File(dst + fname);
					// Entries that resolve outside dst, such as "../x", are skipped.
					if (!isInside(new File(dst), file)) {
						continue;
					}
					OpenFile = file;
					// Files that already exist are kept, and getNextEntry then skips the unread
					// data of that entry.
					if (file.exists()) {											
						continue;
					}
					if (ze.isDirectory()) {
						file.mkdirs();												
						continue;
					}
					// A file entry's parent folder may have no directory entry of its own.
					file.getParentFile().mkdirs();
					try (FileOutputStream fout = new FileOutputStream(file);
							BufferedOutputStream bufout = new BufferedOutputStream(fout, buffer.length)) {
						// read returns -1 at the end of the current entry, not at the end of the
						// archive.
						while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
							bufout.write(buffer, 0, count);
						}
						bufout.flush();
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
				// Files already written stay on disk, and the task then ends through onCancelled.
				cancel(false);
			} catch (IOException e) {
				e.printStackTrace();
				cancel(false);
			}
		}

		private boolean isInside(File base, File f) throws IOException {
			String basePath = base.getCanonicalPath();
			String path = f.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return path.equals(basePath) || path.startsWith(prefix);
		}
	}

	@Override
	public void onClick(View v) {
		Intent openIntent = new Intent(Intent.ACTION_VIEW);
		// OpenFile is null until a task has set it; the button stays invisible unless a task
		// extracts something.
		openIntent.setDataAndType(Uri.fromFile(OpenFile), "*/*");
		startActivity(openIntent);
	}
}
