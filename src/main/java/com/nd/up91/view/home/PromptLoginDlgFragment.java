/*
 * Asks a guest to log in before a guarded screen opens. The login button starts LoginActivity for
 * a result, passing the dialog's arguments, which carry the target screen's class name. When that
 * activity returns, the dialog closes, and on RESULT_OK a CourseVerifyTask runs with the static
 * listener. Cancel only closes the dialog.
 */
package com.nd.up91.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.p12.R;
import com.nd.up91.view.LoginActivity;
import com.nd.up91.view.constant.BundleKey;
import com.up91.common.android.async.ILoading;

public class PromptLoginDlgFragment  extends DialogFragment implements View.OnClickListener {

	private View btn_dlg_cancel;
	private View btn_dlg_login;
	private View btn_dlg_try;
    /**
     * Static, shared across instances, and overwritten by each newInstance(String, ...) call. The
     * no-argument factory leaves whatever was set before. Dropped when the dialog is destroyed, so
     * it does not keep the calling screen.
     */
    private static RefreshFragmentListener myListener;
	
	/**
	 * Sets no arguments, so moveToLogin passes no target name to LoginActivity.
	 */
	static PromptLoginDlgFragment newInstance() {
		PromptLoginDlgFragment dlg = new PromptLoginDlgFragment();
		return dlg;
	}

    public static PromptLoginDlgFragment newInstance(String activityName, RefreshFragmentListener myListener) {
        PromptLoginDlgFragment dlg = new PromptLoginDlgFragment();
        Bundle args = new Bundle();
        args.putString(BundleKey.TARGET_ACTIVITY,activityName);
        PromptLoginDlgFragment.myListener = myListener;
        dlg.setArguments(args);
        return dlg;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_dlg, container, false);
		btn_dlg_login = v.findViewById(R.id.btn_dlg_login);
		btn_dlg_cancel = v.findViewById(R.id.btn_dlg_cancel);
		btn_dlg_login.setOnClickListener(this);
		btn_dlg_cancel.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// 转向登录页面
		case R.id.btn_dlg_login:
			moveToLogin();
			break;
		
		// 取消对话框
		case R.id.btn_dlg_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void moveToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		if (getArguments() != null) {
			intent.putExtras(getArguments());
		}
		// Request code 2 must match the check in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog closes on any returned result, even a cancelled login or another request
		// code.
		getDialog().dismiss();
		if (2 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
                // The host activity must implement ILoading, and the loading display is on.
                new CourseVerifyTask((ILoading)getActivity(), true).execute(myListener);
            }
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		myListener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A touch outside closes this prompt without a login.
		getDialog().setCanceledOnTouchOutside(true);
	}

    public interface RefreshFragmentListener{
        void refreshFragment();
    }
}
