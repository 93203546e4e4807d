/*
 * A dialog that shows one guide image and closes when the image is tapped. guide shows it when the
 * GuideInfo has not been marked seen or VersionChecker reports a new version. Before showing,
 * guide stores the image id in the static mPicSrc and marks the guide as seen. The id reaches the
 * dialog through that static field rather than fragment arguments. It is also written into the
 * saved state, so a recreated dialog restores it in onCreate.
 */
package com.nd.up91.view.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.up91.p12.R;
import com.nd.up91.view.helper.VersionChecker;

public class GuideDlgFragment extends DialogFragment {
    private ImageView mGuideView;
    /**
     * Static, so the latest guide() call sets the image for any instance whose view is created
     * afterwards.
     */
    private static int mPicSrc;
    private static final String PIC_SRC = "PIC_SRC";
    private int mTargetViewId;

    public static GuideDlgFragment newInstance() {
        GuideDlgFragment dlgFragment = new GuideDlgFragment();

        return dlgFragment;
    }

    public static void guide(FragmentManager fm, GuideInfo info) {
        if (info.shouldShow() || VersionChecker.isNewVersion()) {
            mPicSrc = info.getPicSrc();
            // Marked before showing, so shouldShow is false on later calls unless the version
            // check passes.
            info.changShow(true);
            // Shown with a null tag.
            new GuideDlgFragment().show(fm, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
        // A dialog restored in a new process gets its image back from the saved state.
        if (null != savedInstanceState) {
            // Keeps the current static value when the key is missing.
            mPicSrc = savedInstanceState.getInt(PIC_SRC, mPicSrc);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PIC_SRC, mPicSrc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.guide_element, container, false);

        mGuideView = (ImageView) v.findViewById(R.id.iv_guide_element);
        // Used as a background, so the image is stretched to the view's size.
        mGuideView.setBackgroundResource(mPicSrc);
                
        mGuideView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        
        return v;
    }

}
