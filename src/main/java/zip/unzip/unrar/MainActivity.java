/*
 * Shows the full-screen home screen with three buttons. One click listener handles all three by
 * matching the view id: two buttons start the extract and zipFiles screens, and the third opens a
 * store page. Every button action shows an ad and then loads another. The activity's back, resume
 * and pause events are passed on to the same ad object, which onCreate creates after initializing
 * the SDK.
 */
package zip.unzip.unrar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * The activity is its own click listener, so onClick has to tell the buttons apart.
 */
public class MainActivity extends Activity implements View.OnClickListener
{

	Button browse, zipFiles, moreApps;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title bar must be removed before setContentView, or requestWindowFeature throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.activity_main);
		startAppAd = new StartAppAd(this);

		// onClick Browse Button
		browse = findViewById(R.id.browse);
		browse.setOnClickListener(this);

		// ZipFile Button
		zipFiles = findViewById(R.id.zipFile);
		zipFiles.setOnClickListener(this);

		// More Apps Button
		moreApps = findViewById(R.id.moreapps);
		moreApps.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.browse:// Extract Activity

			Intent in = new Intent(this, extract.class);
			Log.e("MainAct", "after setting intent");
			startActivity(in);
			startAppAd.showAd();
			startAppAd.loadAd();
			break;

		case R.id.zipFile:// ZipFiles Activity

			Intent i = new Intent(this, zipFiles.class);
			// Only this branch catches a failed start; if it throws, the stack trace is printed
			// and no ad is shown.
			try
			{
				startActivity(i);
				startAppAd.showAd();
				startAppAd.loadAd();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			break;

		case R.id.moreapps:// More Apps

			String url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
			// ACTION_VIEW with a web link lets whichever app handles the link open it.
			Intent moreIntent = new Intent(Intent.ACTION_VIEW);
			moreIntent.setData(Uri.parse(url));
			startActivity(moreIntent);
			startAppAd.showAd();
			startAppAd.loadAd();
			break;
		}
	}

	public void onBackPressed()
	{

		// The ad object gets the back press before the activity handles it.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		startAppAd.onPause();
	}
}
