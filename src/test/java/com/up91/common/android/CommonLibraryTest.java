package com.up91.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.content.SimpleLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The rules of the common library that the screens rest on, through the real classes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

	/** Records the order in which BaseActivity.onCreate calls the template methods. */
	public static class TemplateActivity extends BaseActivity {
		final List<String> calls = new ArrayList<String>();

		@Override
		protected void onBaseCreate(Bundle savedInstanceState) {
			calls.add("onBaseCreate");
		}

		@Override
		protected void initViews() {
			calls.add("initViews");
		}

		@Override
		protected void setFieldValues() {
			calls.add("setFieldValues");
		}

		@Override
		protected void onAfterCreate(Bundle savedInstanceState) {
			calls.add("onAfterCreate");
		}
	}

	/** A task that returns or throws what it is given, and records what reaches the UI thread. */
	private static class RecordingTask extends SimpleAsyncTask<Void, Void, String> {
		private final String mResult;
		private final Exception mFailure;
		boolean uiCalled;
		String uiResult;
		String errorMsg;
		Exception exception;

		RecordingTask(TemplateActivity loading, String result, Exception failure) {
			super(loading, true);
			mResult = result;
			mFailure = failure;
		}

		@Override
		protected String onLoad(Void... params) throws Exception {
			if (mFailure != null) {
				throw mFailure;
			}
			return mResult;
		}

		@Override
		protected void onUI(String result) {
			uiCalled = true;
			uiResult = result;
		}

		@Override
		protected void onHandleError(String msg) {
			errorMsg = msg;
			exception = getException();
			super.onHandleError(msg);
		}
	}

	private static TemplateActivity startActivity() {
		return Robolectric.buildActivity(TemplateActivity.class).setup().get();
	}

	/** Waits for the background part, then runs onPostExecute on the main looper. */
	private static void finish(AsyncTask<?, ?, ?> task) throws Exception {
		task.get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onCreateRunsTheTemplateInOrder() {
		assertEquals(Arrays.asList("onBaseCreate", "initViews", "setFieldValues", "onAfterCreate"),
				startActivity().calls);
	}

	@Test
	public void failingOnLoadReachesOnHandleError() throws Exception {
		TemplateActivity activity = startActivity();
		Exception failure = new IllegalStateException("账号已存在");
		RecordingTask task = new RecordingTask(activity, "unused", failure);
		task.execute();
		finish(task);
		assertEquals("账号已存在", task.errorMsg);
		assertSame(failure, task.exception);
		assertFalse(task.uiCalled);
	}

	@Test
	public void nullResultStillReachesOnUI() throws Exception {
		RecordingTask task = new RecordingTask(startActivity(), null, null);
		task.execute();
		finish(task);
		assertTrue(task.uiCalled);
		assertNull(task.uiResult);
		assertNull(task.errorMsg);
	}

	/** Counts its loads; each load returns the count. */
	private static class CountingLoader extends SimpleLoader<Integer> {
		int loads;

		CountingLoader(TemplateActivity activity) {
			super(activity, null);
		}

		@Override
		protected Integer loadData() throws Exception {
			return ++loads;
		}
	}

	private static Integer startAndWait(CountingLoader loader, final List<Integer> delivered) throws Exception {
		int before = delivered.size();
		loader.startLoading();
		for (int i = 0; i < 500 && delivered.size() == before; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return delivered.get(delivered.size() - 1);
	}

	@Test
	public void loaderKeepsItsResultUntilReset() throws Exception {
		CountingLoader loader = new CountingLoader(startActivity());
		final List<Integer> delivered = new ArrayList<Integer>();
		loader.registerListener(0, new Loader.OnLoadCompleteListener<Integer>() {
			public void onLoadComplete(Loader<Integer> l, Integer data) {
				delivered.add(data);
			}
		});
		assertEquals(Integer.valueOf(1), startAndWait(loader, delivered));
		loader.stopLoading();
		// A later start delivers the kept result without loading again.
		assertEquals(Integer.valueOf(1), startAndWait(loader, delivered));
		assertEquals(1, loader.loads);
		// reset() drops it, so the next start loads again.
		loader.reset();
		assertEquals(Integer.valueOf(2), startAndWait(loader, delivered));
		assertEquals(2, loader.loads);
	}
}
