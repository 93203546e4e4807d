package com.up91.common.android.async;

import android.content.Context;
import android.os.AsyncTask;

import com.up91.common.android.helper.ToastHelper;

/**
 * An AsyncTask run for a loading host: onLoad in the background, then onUI on the main thread
 * with its result (null included), or onHandleError with the message of the exception onLoad
 * threw.
 * <p>
 * Subclasses are often inner classes whose bodies call the enclosing activity's or fragment's
 * methods unqualified (getActivity, getString, finish, check, toast ...), so this class declares
 * no members beyond those below.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private final ILoading mLoading;
	private final boolean mShowLoading;
	/**
	 * Set on the background thread and read in onPostExecute; AsyncTask orders the two.
	 */
	private Exception mException;

	/** Runs without a loading indicator. */
	public SimpleAsyncTask(ILoading loading) {
		this(loading, false);
	}

	/**
	 * @param showLoading true makes the host show its loading indicator while the task runs
	 */
	public SimpleAsyncTask(ILoading loading, boolean showLoading) {
		mLoading = loading;
		mShowLoading = showLoading;
	}

	/** Runs in the background; any exception goes to onHandleError. */
	protected abstract Result onLoad(Params... params) throws Exception;

	/** Runs on the main thread with onLoad's result, which may be null. */
	protected abstract void onUI(Result result);

	/** Runs on the main thread when onLoad threw; shows the message to the user. */
	protected void onHandleError(String errorMsg) {
		ToastHelper.toast(getContext(), errorMsg);
	}

	/** The exception onLoad threw, or null. */
	protected Exception getException() {
		return mException;
	}

	/** The loading host's context. */
	protected Context getContext() {
		return mLoading.getLoadingContext();
	}

	@Override
	protected void onPreExecute() {
		if (mShowLoading) {
			mLoading.showLoading();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		try {
			return onLoad(params);
		} catch (Exception e) {
			mException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		// Hidden before either callback runs, so a callback that starts another loading task keeps
		// the showLoading and hideLoading calls paired.
		if (mShowLoading) {
			mLoading.hideLoading();
		}
		if (mException != null) {
			// getMessage may be null, and it is passed on as it is.
			onHandleError(mException.getMessage());
		} else {
			onUI(result);
		}
	}
}
