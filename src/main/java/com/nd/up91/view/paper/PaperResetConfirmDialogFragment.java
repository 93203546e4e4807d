/*
 * Asks the user to confirm resetting one paper, using a shared dialog layout with its third button
 * hidden. newInstance stores the paper id in the fragment arguments, so it is still there if the
 * fragment is recreated. The first button starts a PaperLoadTask with that id.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.async.ILoading;

public class PaperResetConfirmDialogFragment extends CustomDialogFragment
		implements View.OnClickListener {
	private static final String PAPER_ID = "PaperId";
	private TextView mTVDetail;
	private Button mBtn1;
	private Button mBtn2;

	public static PaperResetConfirmDialogFragment newInstance(int paperId) {
		PaperResetConfirmDialogFragment f = new PaperResetConfirmDialogFragment();

		Bundle args = new Bundle();
		args.putInt(PAPER_ID, paperId);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.dlg_with_btns, container,
				false);

		mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
		mBtn1 = (Button) v.findViewById(R.id.btn_dlg_1);
		mBtn2 = (Button) v.findViewById(R.id.btn_dlg_2);
		v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);

		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Texts are set here, after onCreateView has assigned the views.
		mTVDetail.setText(R.string.paper_reset_confirm);
		mBtn1.setText(R.string.dlg_btn_OK);
		mBtn2.setText(R.string.dlg_btn_cancel);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dlg_1: // confirm
			new PaperLoadTask((ILoading) getActivity(), true)
					.execute(getArguments().getInt(PAPER_ID));
			break;
		}
		// Runs for either button, so the cancel button only closes the dialog.
		dismiss();
	}
}
