/*
 * The app stores itself in a static field during onCreate and tracks every activity created but
 * not yet destroyed through lifecycle callbacks, so exit can finish them all. getApplication
 * returns null until onCreate has run.
 */
package com.up91.common.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application singleton: gives static access to the application context and exits the app.
 */
public class App extends Application {
	private static App sApp;
	/**
	 * Holds activities in creation order. Each one leaves the list in onActivityDestroyed.
	 */
	private final List<Activity> mActivities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				mActivities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				mActivities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static App getApplication() {
		return sApp;
	}

	/** A debuggable build skips the network check at start. */
	public static boolean isDebugMode() {
		// Returns false before onCreate has set sApp. Otherwise it returns true exactly when the
		// FLAG_DEBUGGABLE bit is set in the application flags.
		return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Closes every open activity. */
	public void exit() {
		// Loops over a copy so that removals made by onActivityDestroyed cannot change the list
		// while it is being iterated.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}
}
