/*
 * Floating settings dialog for the quiz screens: switches practice/reading mode, full screen and
 * dark theme, and opens the system display settings for brightness. Full screen and theme are held
 * in static fields, so they outlive each dialog and are read by initViewState and getCurrTheme.
 * The quiz mode lives in QuizModeHolder. Every toggle or click applies its change and then
 * dismisses the dialog. Mode listeners are told of a mode switch and are all cleared on dismiss,
 * so a caller must register again for each new instance. The dialog's gravity and x/y offset come
 * from its arguments and are applied once the activity is created.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.nd.up91.p12.R;

/**
 * 答题界面设置
 */
public class QuizSettingFragment extends DialogFragment
    implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Argument keys read back by onCreateView, initViewState and locate.
     */
    private static final String GRAVITY = "GRAVITY";
    private static final String COORDINATE = "COORDINATE";
    private static final String CAN_MODE_CHANGE = "CAN_MODE_CHANGE";
    /**
     * Shared by all instances; each full-screen toggle flips it instead of reading the button's
     * checked state.
     */
    private static boolean mIsFullScreen = false;
    /** Static as well: the quiz screens opened after a switch keep the theme. */
    private static boolean mIsDarkTheme = false;
    /**
     * Per-instance listener set, emptied in onDismiss.
     */
    private OnModeChangedListenable mOnModeChangedListenable = new OnModeChangedListenable();
    private ToggleButton mBtnMode;
    private ToggleButton mBtnFullScreen;
    private Button mBtnBrightness;
    private ToggleButton mBtnTheme;

    public void registerOnModeChangedListener(OnModeChangedListener listener) {
        mOnModeChangedListenable.registerOnModeChangedListener(listener);
    }

    public void unregisterOnModeChangedListener(OnModeChangedListener listener) {
        mOnModeChangedListenable.unregisterOnModeChangedListener(listener);
    }

    private void notifyOnModeChanged() {
        // Sends the mode already stored in QuizModeHolder, so switchQuizMode must update the
        // holder before calling this.
        mOnModeChangedListenable.notifyOnModeChanged(QuizModeHolder.getCurrQuizMode());
    }

    /** The theme that the quiz screens set before their content. */
    public static int getCurrTheme() {
        return mIsDarkTheme ? R.style.ThemeDark : R.style.ThemeLight;
    }

    /**
     * @param gravity Gravity of setting dialog
     * @param coordinate coordinate of setting dialog
     */
    public static QuizSettingFragment newInstance(int gravity, int[] coordinate, boolean canModeChange) {
        // coordinate must hold at least two ints, read by locate as x then y; gravity goes
        // straight into the window's layout params.
        QuizSettingFragment f = new QuizSettingFragment();

        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        args.putBoolean(CAN_MODE_CHANGE, canModeChange);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog frame; theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_setting, container, false);
        mBtnMode = (ToggleButton) v.findViewById(R.id.quiz_setting_mode);
        mBtnFullScreen = (ToggleButton) v.findViewById(R.id.quiz_setting_fullscreen);
        mBtnBrightness = (Button) v.findViewById(R.id.quiz_setting_brightness);
        mBtnTheme = (ToggleButton) v.findViewById(R.id.quiz_setting_theme);
        // Checked states are set before any listener is attached, so the setChecked calls here
        // cannot trigger a switch and dismiss.
        initViewState();

        // When mode change is not allowed, the mode button is hidden and never gets a listener.
        if (getArguments().getBoolean(CAN_MODE_CHANGE)) {
            mBtnMode.setOnCheckedChangeListener(this);
        } else {
            mBtnMode.setVisibility(View.GONE);
        }
        mBtnTheme.setOnCheckedChangeListener(this);
        mBtnFullScreen.setOnCheckedChangeListener(this);
        mBtnBrightness.setOnClickListener(this);
        return v;
    }

    private void initViewState() {
        if (getArguments().getBoolean(CAN_MODE_CHANGE)) {
            // Checked means the current mode is PRACTICE.
            mBtnMode.setChecked(QuizMode.PRACTICE == QuizModeHolder.getCurrQuizMode());
        }
        mBtnTheme.setChecked(mIsDarkTheme);
        mBtnFullScreen.setChecked(mIsFullScreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A touch outside the dialog closes it.
        getDialog().setCanceledOnTouchOutside(true);
        // Runs here because the dialog and its window exist by this point in the lifecycle.
        locate();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops every registered mode listener when the dialog goes away.
        mOnModeChangedListenable.clearListener();
    }

    private void locate() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        int gravity = getArguments().getInt(GRAVITY);
        int[] coordinate = getArguments().getIntArray(COORDINATE);
        // With Gravity.TOP|Gravity.RIGHT and coordinate {20, 80}, the dialog sits 20 px in from
        // the right edge and 80 px down from the top.
        layoutParams.gravity = gravity;
        layoutParams.x = coordinate[0];
        layoutParams.y = coordinate[1];
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Only the theme case uses isChecked; mode and full screen flip their stored state. Every
        // path then dismisses.
        switch (btn.getId()) {
            case R.id.quiz_setting_mode:
                switchQuizMode();
                break;
            case R.id.quiz_setting_fullscreen:
                swithchFullScreenState();
                break;
            case R.id.quiz_setting_theme:
                switchTheme(isChecked);
                break;
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quiz_setting_brightness:
                // Brightness is not set here; the system display settings screen is opened
                // instead.
                startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
                break;
        }
        dismiss();
    }

    private void switchQuizMode() {
        // Any mode other than PRACTICE or READING is left unchanged, but listeners are still
        // notified.
        switch (QuizModeHolder.getCurrQuizMode()) {
            case PRACTICE:
                QuizModeHolder.setCurrQuizMode(QuizMode.READING);
                break;
            case READING:
                QuizModeHolder.setCurrQuizMode(QuizMode.PRACTICE);
                break;
        }
        notifyOnModeChanged();
    }

    private void switchTheme(boolean isChecked) {
        // The static flag is set before recreate, so the recreated activity reads the new value
        // through getCurrTheme.
        mIsDarkTheme = isChecked;
        // The open screen is re-created, so it takes the new theme at once.
        getActivity().recreate();
    }

    private void swithchFullScreenState() {
        Window window = getActivity().getWindow();
        mIsFullScreen = !mIsFullScreen;
        // Each branch adds one flag and clears the other, so the window never carries both
        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN at once.
        if (mIsFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
