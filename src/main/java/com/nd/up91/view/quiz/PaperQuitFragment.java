/*
 * One dialog for quitting or pausing a paper, using three generic buttons. handleViews sets each
 * button's label, visibility and action from the SHOULD_QUIT flag and from how many quizzes
 * AnswerManager reports as answered. Commit actions start PaperCommitTask and dismiss the dialog.
 * FinishOnClickListener closes the host activity. The fragment's own onClick only dismisses. The
 * host activity must implement ILoading for commit.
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

/**
 * 试卷退出/暂停对话框
 * 
 */
public class PaperQuitFragment extends CustomDialogFragment implements
		View.OnClickListener {
	private TextView mTVTitle;
	private TextView mTVDetail;
	private Button mBtn1;
	private Button mBtn2;
	private Button mBtn3;

	private static final String QUIZ_SUM = "QuizSum";

	private static final String PAPER_ID = "PaperId";

	private static final String SHOULD_QUIT = "QuitOrSuspend";

	public static PaperQuitFragment newInstance(int quizSum, int paperId,
			boolean shouldQuit) {
		PaperQuitFragment f = new PaperQuitFragment();
		Bundle args = new Bundle();
		args.putInt(QUIZ_SUM, quizSum);
		args.putInt(PAPER_ID, paperId);
		args.putBoolean(SHOULD_QUIT, shouldQuit);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
		mTVTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
		mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
		mBtn1 = (Button) v.findViewById(R.id.btn_dlg_1);
		mBtn2 = (Button) v.findViewById(R.id.btn_dlg_2);
		mBtn3 = (Button) v.findViewById(R.id.btn_dlg_3);
		handleViews();
		return v;
	}

	
	
	/**
	 * Must run after the buttons are looked up in onCreateView, since every branch configures
	 * them.
	 */
	private void handleViews() {
		int quizSum = getArguments().getInt(QUIZ_SUM);
		// 已做题数量
		int answeredCount = AnswerManager.Instance.getAnsweredCount();
		boolean shouldQuit = getArguments().getBoolean(SHOULD_QUIT);
		if (shouldQuit) {

			String detail;
			// All quizzes answered, for example 40 of 40: button 1 submits, and button 2 leaves
			// without submitting.
			if (quizSum == answeredCount) {
				detail = getString(R.string.paper_out_commit_confirm);
				mBtn1.setText(R.string.paper_out_commit_confirm_OK);
				mBtn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commit();
						dismiss();
					}
				});

				mBtn2.setText(R.string.paper_out_commit_confirm_save);
				mBtn2.setOnClickListener(new FinishOnClickListener());
			} else {
				// Nothing answered: only a plain exit confirmation, with button 2 hidden.
				if(answeredCount == 0 ){
					detail = getString(R.string.paper_out_finish_confirm);
					mBtn1.setText(R.string.dlg_btn_OK);
					mBtn1.setOnClickListener(new FinishOnClickListener());
					mBtn2.setVisibility(View.GONE);
				}
				else{
					// Partly answered: the message gets the unanswered count, for example 40 - 25
					// = 15, and OK exits.
					detail = getString(R.string.paper_out_detail,
							quizSum - answeredCount); 
					mBtn1.setText(R.string.dlg_btn_OK);
					mBtn1.setOnClickListener(new FinishOnClickListener());
					mBtn2.setVisibility(View.GONE);
				}
			}

			mTVDetail.setText(detail);
			mBtn3.setText(R.string.dlg_btn_cancel);
			// Button 3 is Cancel in quit mode: it only closes the dialog.
			mBtn3.setOnClickListener(this);
		} else {
			// Pause mode: button 1 continues, and buttons 2 and 3 appear only when something has
			// been answered.
			mTVTitle.setText(R.string.quiz_stat_rest_tip);
			if(answeredCount == 0){//还没有做题
				mBtn3.setVisibility(View.GONE);
				mBtn2.setVisibility(View.GONE);
			}else{//已经有做题记录
				mBtn3.setText(R.string.paper_suspend_commit_confirm_OK);
				mBtn3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commit();
						dismiss();
					}
				});

				mBtn2.setText(R.string.paper_suspend_commit_confirm_save);
				mBtn2.setOnClickListener(new FinishOnClickListener());
			}
			// Fills in the total, answered and unanswered counts, for example 40, 25 and 15.
			mTVDetail.setText(getString(R.string.paper_suspend_stat_detail,
					quizSum, answeredCount, quizSum - answeredCount));
			mBtn1.setText(R.string.quiz_stat_continue);
			mBtn1.setOnClickListener(this);
		}
	}

	private void commit() {
		PaperCommitTask task = new PaperCommitTask((ILoading) getActivity(),
				true);
		task.execute(getArguments().getInt(PAPER_ID));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	private class FinishOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Finishes the host activity without calling dismiss on this dialog.
			getActivity().finish();
		}
	}
}
