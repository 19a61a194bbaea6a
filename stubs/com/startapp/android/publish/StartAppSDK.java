// Stand-in for the StartApp ad SDK, which is not rebuilt here: it shows no ad and only logs each call.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	/**
	 * Ignores both IDs and returnAds, which the real init uses.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.i("StartAppAd", "init");
	}
}
