/*
 * Asks the user to confirm leaving the app in a shared dialog layout with its third button hidden.
 * OK exits through the application object, and either button closes the dialog.
 */
package com.nd.up91.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.App;

public class HomeQuitConfirmDialog extends CustomDialogFragment implements View.OnClickListener {

	private TextView mTvDetail;
	private Button mBtnOK;
	private Button mBtnCancel;
	
	
	public static HomeQuitConfirmDialog newInstance() {
		HomeQuitConfirmDialog fg = new HomeQuitConfirmDialog();
		return fg;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
		mTvDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
		mBtnOK = (Button) v.findViewById(R.id.btn_dlg_1);
		mBtnCancel = (Button) v.findViewById(R.id.btn_dlg_2);
		v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);
		mBtnOK.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Texts are set here, after onCreateView has filled the view fields.
		mTvDetail.setText(R.string.home_quit);
		mBtnOK.setText(R.string.dlg_btn_OK);
		mBtnCancel.setText(R.string.dlg_btn_cancel);
	}
	

	@Override
	public void onClick(View v) {
		// Only OK has a case. Cancel falls through to dismiss, which runs after every click.
		switch(v.getId()) {
		case R.id.btn_dlg_1:
			// 退出程序
			App.getApplication().exit();
			break;
		}
		dismiss();
	}
	
}
