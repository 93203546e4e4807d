package com.nd.up91.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.nd.up91.p12.R;
import com.up91.common.android.App;
import com.up91.stub.server.ExamServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The update check against the stand-in server at the installed version (1) and at a newer one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppUpdateHelperTest {
	private FragmentActivity mActivity;

	@Before
	public void setUp() {
		ExamServer.start();
		ExamServer.reset();
		mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		ExamServer.reset();
	}

	/**
	 * Waits until the helper's tasks are done: an empty task queued behind them on AsyncTask's
	 * serial executor finishes only after theirs, whose results the polled main looper then delivers.
	 */
	private static void finishTasks() throws InterruptedException {
		AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		for (int i = 0; i < 100 && marker.getStatus() != AsyncTask.Status.FINISHED; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AsyncTask.Status.FINISHED, marker.getStatus());
	}

	@Test
	public void sameVersionFromMoreSaysUpToDate() throws Exception {
		AppUpdateHelper.getInstance(mActivity).update(false);
		finishTasks();
		assertEquals(mActivity.getString(R.string.update_app_dlg_msg2), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sameVersionFromHomeSaysNothing() throws Exception {
		AppUpdateHelper.getInstance(mActivity).update(true);
		finishTasks();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionDownloadsAndStartsTheInstaller() throws Exception {
		ExamServer.setLatestVersion(2, "2.0");
		AppUpdateHelper.getInstance(mActivity).update(true);
		finishTasks();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		assertTrue(offer.isShowing());
		assertEquals(mActivity.getString(R.string.update_app_dlg_msg1), shadowOf(offer).getMessage());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(offer, progress);
		assertNotNull(progress.findViewById(R.id.pb));
		finishTasks();
		assertFalse(progress.isShowing());

		Intent install = shadowOf(mActivity).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("file", install.getData().getScheme());
		assertEquals(2048, apk.length());
	}
}
