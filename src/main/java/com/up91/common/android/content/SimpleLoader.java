package com.up91.common.android.content;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.view.View;

import com.up91.common.android.helper.L;

/**
 * A loader that runs loadData in the background and keeps its result: a later start delivers the
 * kept result again without loading; reset() drops it, so the next start loads again. An
 * exception from loadData is logged and delivers null (null results are not kept).
 */
public abstract class SimpleLoader<D> extends AsyncTaskLoader<D> {
	private D mData;

	/**
	 * @param root the view that will show the data (a list or an edit field); the caller creates
	 *            it before the loader
	 */
	public SimpleLoader(Context context, View root) {
		super(context);
	}

	/** Runs in the background. */
	protected abstract D loadData() throws Exception;

	@Override
	public D loadInBackground() {
		try {
			return loadData();
		} catch (Exception e) {
			L.i(getClass(), "load failed: " + e);
			return null;
		}
	}

	@Override
	public void deliverResult(D data) {
		// Kept even while the loader is stopped, so the next start delivers it without loading
		// again.
		mData = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		// A null result is never reused, so a failed or empty load is tried again on the next
		// start.
		if (mData != null) {
			deliverResult(mData);
		} else {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Stopping cancels a load that is running.
		cancelLoad();
	}

	@Override
	protected void onReset() {
		// Cancels first, then drops the kept result, so a late result cannot be mistaken for a
		// fresh one after the reset.
		onStopLoading();
		mData = null;
	}
}
