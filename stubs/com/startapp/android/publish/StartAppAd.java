// Stand-in for the StartApp ad SDK, which is not rebuilt here: it shows no ad and only logs each call.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {
	/**
	 * The context is ignored here, unlike the real SDK's constructor.
	 */
	public StartAppAd(Context context) {
		Log.i("StartAppAd", "new");
	}

	public static void showSlider(Activity activity) {
		Log.i("StartAppAd", "showSlider");
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}

	public void onBackPressed() {
		Log.i("StartAppAd", "onBackPressed");
	}

	public void onResume() {
		Log.i("StartAppAd", "onResume");
	}

	public void onPause() {
		Log.i("StartAppAd", "onPause");
	}
}
