package com.up91.common.android.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A DialogFragment that tells any number of listeners when its dialog is shown and when it is
 * dismissed, each list in registration order. Subclasses that override onActivityCreated call
 * super, which installs the show listener.
 */
public class SimpleDialogFragment extends DialogFragment {
	private final List<DialogInterface.OnShowListener> mShowListeners = new ArrayList<DialogInterface.OnShowListener>();
	private final List<DialogInterface.OnDismissListener> mDismissListeners = new ArrayList<DialogInterface.OnDismissListener>();

	public void registerOnShowListener(DialogInterface.OnShowListener listener) {
		mShowListeners.add(listener);
	}

	public void registerOnDismissListener(DialogInterface.OnDismissListener listener) {
		mDismissListeners.add(listener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// There is no dialog when the fragment is embedded (showsDialog false), and then the show
		// listeners are never called.
		if (getDialog() != null) {
			getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface dialog) {
					// The list is read at show time, so listeners registered after
					// onActivityCreated but before the dialog shows are still called.
					for (DialogInterface.OnShowListener listener : mShowListeners) {
						listener.onShow(dialog);
					}
				}
			});
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// super runs first, so the fragment's own dismiss handling is done before the listeners
		// run.
		super.onDismiss(dialog);
		for (DialogInterface.OnDismissListener listener : mDismissListeners) {
			listener.onDismiss(dialog);
		}
	}
}
