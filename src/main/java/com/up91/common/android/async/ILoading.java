package com.up91.common.android.async;

import android.content.Context;

/**
 * The loading host of a SimpleAsyncTask (an activity): gives the task its context and shows a
 * loading indicator while a task started with showLoading runs.
 */
public interface ILoading {
	/**
	 * The context tasks use, for example for the default error toast.
	 */
	Context getLoadingContext();

	/** A task with showLoading has started. */
	void showLoading();

	/** A task with showLoading has finished; called once for every showLoading. */
	void hideLoading();
}
