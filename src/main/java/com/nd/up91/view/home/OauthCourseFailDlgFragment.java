/*
 * Shows a one-button notice with no title, saying that course authorisation failed. Confirm closes
 * the dialog and then calls the listener passed to newInstance, if there is one.
 */
package com.nd.up91.view.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.up91.p12.R;

public class OauthCourseFailDlgFragment extends DialogFragment {

    private Button mBtnConfirm;
    /**
     * Static, so each newInstance call replaces the listener for every instance, and it stays set
     * after the dialog closes.
     */
    private static OnPackageDrawOpenListener mOpenListener;

    public interface OnPackageDrawOpenListener {
        void packgeOpenDraw();
    }

    public static OauthCourseFailDlgFragment newInstance(OnPackageDrawOpenListener openListener) {
        OauthCourseFailDlgFragment oauthCourseFailDlgFragment = new OauthCourseFailDlgFragment();
        mOpenListener = openListener;
        return oauthCourseFailDlgFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.oauth_fail_dlg, container, false);
        mBtnConfirm = (Button) v.findViewById(R.id.btn_dlg_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with a null listener the tap
                // only closes it.
                OauthCourseFailDlgFragment.this.dismiss();
                if (mOpenListener != null) {
                    mOpenListener.packgeOpenDraw();
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

}
