package com.nd.up91.p12;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up91.stub.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start: plays Android's part for the app. It starts the stand-in server, launches the manifest's LAUNCHER
 * activity, runs the main looper through the app's delays and background work, starts every activity the app
 * asks for (extras, request codes and results passed on), and writes a PNG of each screen to target/screens/.
 * Run it with {@code mvn -B test -Dtest=AppHost}; the other tests start the app through it too.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	/** The most app time (postDelayed, timers) that settle() lets pass in one call. */
	private static final long MAX_DELAY_MS = 5000;

	/**
	 * An activity on the host's stack, with the start request that opened it (null for the
	 * launcher activity).
	 */
	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final IntentForResult request;
		/** Results of activities it started, delivered when it is on top again. */
		final List<Runnable> results = new ArrayList<Runnable>();

		Screen(ActivityController<? extends Activity> controller, IntentForResult request) {
			this.controller = controller;
			this.request = request;
		}
	}

	/**
	 * Bottom to top; the last entry is the activity on screen.
	 */
	private final List<Screen> mStack = new ArrayList<Screen>();
	/** The activities in the order they were started. */
	public final List<String> chain = new ArrayList<String>();
	/**
	 * Only the start test writes PNGs; other tests drive the app without writing files.
	 */
	private boolean mWriteScreens;
	private Activity mLastShot;

	@Test
	public void start() {
		AppHost host = new AppHost();
		host.mWriteScreens = true;
		host.launch();
		System.out.println("AppHost: " + String.join(" -> ", host.chain));
	}

	/** Starts the server and the LAUNCHER activity, then settles. */
	public AppHost launch() {
		ExamServer.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first LAUNCHER activity of the app's own package; this throws if the manifest
		// declares none.
		main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		open(main, null);
		settle();
		return this;
	}

	/** The activity on top, or null when the app has closed. */
	public Activity current() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
	}

	/** Taps the view with the id on the top screen, then settles. */
	public AppHost click(int id) {
		// The id must be on the top screen; a missing view throws.
		current().findViewById(id).performClick();
		return settle();
	}

	/** Taps the row of a list on the top screen that shows the text, then settles. */
	public AppHost pickRow(String text) {
		View view = find(text);
		// Climbs to the ListView's direct child, which is the row itself. The text must be inside
		// a list row.
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		ListView list = (ListView) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		return settle();
	}

	/** The TextView on the top screen that shows the text, or null. */
	public View find(String text) {
		return find(current().getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		// Depth first, and the first match in child order wins; the whole text must be equal.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses back on the top screen, then settles. */
	public AppHost back() {
		current().onBackPressed();
		return settle();
	}

	/** Runs the app until it waits for the user: main looper, background tasks, delays, started and finished activities. */
	public AppHost settle() {
		ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		// A real-time cap of 20 s, so an app that never goes quiet cannot hang the test.
		long deadline = System.currentTimeMillis() + 20000;
		int quiet = 0;
		long passed = 0;
		while (System.currentTimeMillis() < deadline) {
			looper.idle();
			if (followActivities()) {
				quiet = 0;
				continue;
			}
			// Messages posted during idle need another pass.
			if (!looper.isIdle()) {
				continue;
			}
			// Background threads run in real time, so wait for them to finish and post back.
			if (busy(AsyncTask.THREAD_POOL_EXECUTOR) || busy(LOADER_EXECUTOR)) {
				quiet = 0;
				sleepReal(5);
				continue;
			}
			// Four quiet rounds with real sleeps (about 60 ms) catch results posted just after a
			// pool went empty.
			if (++quiet < 4) {
				sleepReal(15);
				continue;
			}
			Duration next = looper.getNextScheduledTaskTime();
			long wait = next.toMillis() - SystemClock.uptimeMillis();
			// Stops when nothing is scheduled or the next delay would pass MAX_DELAY_MS in this
			// call. For example, with delays of 3000 and then 2500 ms, the second waits for the
			// next settle.
			if (next.isZero() || passed + wait > MAX_DELAY_MS) {
				break;
			}
			// Shot before the clock moves, so a screen that is only up during a delay is captured.
			shotIfNew();
			passed += Math.max(wait, 0);
			// Moves the looper's clock instead of waiting, so a 3 s delay costs no real time.
			looper.idleFor(Duration.ofMillis(Math.max(wait, 0)));
			quiet = 0;
		}
		shotIfNew();
		return this;
	}

	private void shotIfNew() {
		if (mWriteScreens && current() != null && current() != mLastShot) {
			shot(current());
		}
	}

	/** The executor of the support library's loaders (SimpleLoader); AsyncTask has its own. */
	private static final Executor LOADER_EXECUTOR;

	static {
		try {
			LOADER_EXECUTOR = (Executor) Class.forName("android.support.v4.content.ModernAsyncTask")
					.getField("THREAD_POOL_EXECUTOR").get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True while a background task (a server call) runs or waits to run. */
	private static boolean busy(Executor executor) {
		// A queued task counts as busy, not only a running one.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	private static void sleepReal(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts what the app asked for and closes what finished; true when anything changed. */
	private boolean followActivities() {
		boolean changed = false;
		IntentForResult next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
			if (next.intent.getComponent() == null) {
				continue; // a chooser or an outside app: nothing of ours to start
			}
			// As on a device, the screen below is paused before the new one starts.
			if (!mStack.isEmpty()) {
				mStack.get(mStack.size() - 1).controller.pause();
			}
			open(next.intent, next);
			changed = true;
		}
		// Top down, so several activities finishing in one pass unwind in order and each caller
		// gets its child's result.
		for (int i = mStack.size() - 1; i >= 0; i--) {
			Screen screen = mStack.get(i);
			if (!screen.controller.get().isFinishing()) {
				continue;
			}
			mStack.remove(i);
			final Activity finished = screen.controller.get();
			screen.controller.pause().stop().destroy();
			// The root finished: the app has closed, and current() now returns null.
			if (i == 0) {
				changed = true;
				continue;
			}
			final Screen caller = mStack.get(i - 1);
			// A plain startActivity carries a negative request code; only startActivityForResult
			// gets a result back.
			if (screen.request != null && screen.request.requestCode >= 0) {
				// As on a device, the caller gets the result when it comes back to the top.
				final IntentForResult request = screen.request;
				final int resultCode = shadowOf(finished).getResultCode();
				final Intent resultData = shadowOf(finished).getResultIntent();
				caller.results.add(new Runnable() {
					public void run() {
						shadowOf(caller.controller.get()).receiveResult(request.intent, resultCode, resultData);
					}
				});
			}
			// Only when the finished activity was on top does its caller come back to the top.
			if (i == mStack.size()) {
				for (Runnable result : caller.results) {
					result.run();
				}
				caller.results.clear();
				// A caller that is finishing too is not resumed; a later pass removes it.
				if (!caller.controller.get().isFinishing()) {
					caller.controller.restart().resume();
				}
			}
			changed = true;
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, IntentForResult request) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			// Pushed before setup, so current() already returns it while it is being created.
			mStack.add(new Screen(controller, request));
			chain.add(cls.getSimpleName());
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes the screen of the activity to target/screens/NN-Name.png. */
	public void shot(Activity activity) {
		// Marked even when the size check below writes no file.
		mLastShot = activity;
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// NN is the number of activities started so far; for example, after three starts the file
		// is 03-Name.png.
		File file = new File(dir, String.format("%02d-%s.png", chain.size(), activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
