package com.nd.up91.view.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.up91.p12.R;
import com.up91.common.android.dialog.SimpleDialogFragment;

/**
 * Base of the app's confirm and statistics dialogs: a SimpleDialogFragment without a title, in
 * the app's dialog style. Subclasses build their content in onCreateView.
 */
public class CustomDialogFragment extends SimpleDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
    }
}
