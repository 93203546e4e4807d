/*
 * Pause dialog for a paper, built on the same three-button layout as the quit dialog. Button 1
 * continues, button 2 saves and leaves, and button 3 submits. handleViews shows the answered
 * counts and hides save and submit when nothing has been answered yet. Submitting starts
 * PaperCommitTask with the stored paper id and dismisses the dialog, and saving finishes the host
 * activity. The host activity must implement ILoading.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.async.ILoading;

public class PaperSuspendFragment extends CustomDialogFragment implements
		View.OnClickListener {

	private static final String QUIZ_SUM = "QuizSum";

	private static final String PAPER_ID = "PaperId";

	private TextView mTVTitle;
	private TextView mTVDetail;
	private Button mBtnCommit;
	private Button mBtnSave;
	private Button mBtnCancel;

	public static PaperSuspendFragment newInstance(int quizSum, int paperId) {
		PaperSuspendFragment f = new PaperSuspendFragment();
		Bundle args = new Bundle();
		args.putInt(QUIZ_SUM, quizSum);
		args.putInt(PAPER_ID, paperId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
		mTVTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
		mTVTitle.setText(R.string.quiz_stat_rest_tip);
		
		mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
		
		
		// The generic layout's buttons map by position: 1 is continue, 2 is save, 3 is submit.
		mBtnCancel = (Button) v.findViewById(R.id.btn_dlg_1);
		mBtnSave = (Button) v.findViewById(R.id.btn_dlg_2);
		mBtnCommit = (Button) v.findViewById(R.id.btn_dlg_3);
		
		handleViews();
		return v;
	}

	private void handleViews() {
		int quizSum = getArguments().getInt(QUIZ_SUM);
		int answeredCount = AnswerManager.Instance.getAnsweredCount();
		// With no answers there is nothing to save or submit, so only continue remains.
		if(answeredCount == 0){
			mBtnCommit.setVisibility(View.GONE);
			mBtnSave.setVisibility(View.GONE);
		}else{
			mBtnCommit.setText(R.string.paper_suspend_commit_confirm_OK);
			mBtnCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commit();
					dismiss();
				}
			});

			mBtnSave.setText(R.string.paper_suspend_commit_confirm_save);
			mBtnSave.setOnClickListener(new FinishOnClickListener());
		}
		
		// Shows the total, answered and unanswered counts, for example 40, 0 and 40 before any
		// answer.
		mTVDetail.setText(getString(R.string.paper_suspend_stat_detail, quizSum,
				answeredCount, quizSum - answeredCount));
		mBtnCancel.setText(R.string.quiz_stat_continue);
		// Only this button uses the fragment's onClick, which dismisses the dialog for btn_dlg_1.
		mBtnCancel.setOnClickListener(this);
	}

	private void commit() {
		PaperCommitTask task = new PaperCommitTask((ILoading) getActivity(),
				true);
		task.execute(getArguments().getInt(PAPER_ID));
	}

	@Override
	public void onClick(View v) {
		// Other ids are ignored here; the save and submit buttons have their own listeners.
		switch (v.getId()) {
		case R.id.btn_dlg_1:
			dismiss();
			break;
		default:
			break;
		}
	}

	private class FinishOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Leaves the paper by finishing the host activity, with nothing submitted.
			getActivity().finish();
		}
	}

}
