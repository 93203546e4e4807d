package com.up91.common.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.up91.common.android.async.ILoading;

/**
 * Base of the screens: onCreate runs onBaseCreate (set the content), initViews (look up views and
 * fragments), setFieldValues, then onAfterCreate. Also the loading host of the screen's tasks.
 */
public abstract class BaseActivity extends FragmentActivity implements ILoading {
	private ProgressDialog mLoadingDialog;
	/** Tasks with showLoading still running; the indicator shows while this is above 0. */
	private int mLoadingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBaseCreate(savedInstanceState);
		// Must follow onBaseCreate, since it looks up views in the content set there.
		initViews();
		setFieldValues();
		onAfterCreate(savedInstanceState);
	}

	/** Sets the content view (and window features before it). */
	protected abstract void onBaseCreate(Bundle savedInstanceState);

	/** Looks up the views and fragments of the content set in onBaseCreate. */
	protected abstract void initViews();

	protected void setFieldValues() {
	}

	/** Runs last, when views and fields are set. */
	protected void onAfterCreate(Bundle savedInstanceState) {
	}

	public Context getLoadingContext() {
		return this;
	}

	public void showLoading() {
		// Only the first of overlapping tasks opens the dialog: two tasks move the count 0 to 1,
		// which shows it, then 1 to 2, which does nothing.
		if (mLoadingCount++ == 0) {
			mLoadingDialog = ProgressDialog.show(this, null, null, true);
		}
	}

	public void hideLoading() {
		// Each hide must pair with a show; the dialog closes only when the count is back at 0.
		if (--mLoadingCount == 0) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
