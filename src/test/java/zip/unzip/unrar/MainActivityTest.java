package zip.unzip.unrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as Android's launcher does and presses its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so a test can pause and resume the same activity.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** The calls that reached the ad stand-in, which logs each one. */
	List<String> adCalls() {
		List<String> calls = new ArrayList<String>();
		// StartAppSDK.init logs under this tag too, so its call is counted here.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
			calls.add(item.msg);
		}
		return calls;
	}

	Intent press(int id) {
		main.findViewById(id).performClick();
		// The intent the click started, or null if it started none.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void opensOnThreeButtonsAfterTheAdSdk() {
		for (int id : new int[] {R.id.browse, R.id.zipFile, R.id.moreapps}) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(Arrays.asList("init", "new", "onResume"), adCalls());
	}

	@Test
	public void browseStartsExtractThenShowsAndLoadsAnAd() {
		assertEquals(extract.class.getName(), press(R.id.browse).getComponent().getClassName());
		// The first three calls come from launch, so the click's calls start at index 3.
		assertEquals(Arrays.asList("showAd", "loadAd"), adCalls().subList(3, 5));
	}

	@Test
	public void zipFilesStartsTheZipScreen() {
		assertEquals(zipFiles.class.getName(), press(R.id.zipFile).getComponent().getClassName());
	}

	@Test
	public void moreAppsViewsTheStorePage() {
		Intent view = press(R.id.moreapps);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"), view.getData());
	}

	@Test
	public void pauseResumeAndBackReachTheAdThenBackCloses() {
		controller.pause().resume();
		main.onBackPressed();
		// Same offset: init, new and onResume precede the pause.
		assertEquals(Arrays.asList("onPause", "onResume", "onBackPressed"), adCalls().subList(3, 6));
		assertTrue(main.isFinishing());
	}
}
