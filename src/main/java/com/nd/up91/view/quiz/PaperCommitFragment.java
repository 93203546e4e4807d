/*
 * Asks the user to confirm submitting a paper. newInstance stores the quiz count and the paper id
 * as arguments. onCreateView shows the total, answered and unanswered counts, taking the answered
 * count from AnswerManager. The commit button runs PaperCommitTask with the paper id, and any
 * click dismisses the dialog. The host activity must implement ILoading, because commit casts it.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.async.ILoading;

public class PaperCommitFragment extends CustomDialogFragment implements View.OnClickListener {
	private TextView mTVDetail;
	
	private static final String QUIZ_SUM = "QuizSum";

	private static final String PAPER_ID = "PaperId";

	public static PaperCommitFragment newInstance(int quizSum, int paperId) {
		PaperCommitFragment f = new PaperCommitFragment();
		Bundle args = new Bundle();
		args.putInt(QUIZ_SUM, quizSum);
		args.putInt(PAPER_ID, paperId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_paper_commit, container, false);
		v.findViewById(R.id.btn_quiz_commit).setOnClickListener(this);
		v.findViewById(R.id.btn_quiz_quit).setOnClickListener(this);
		mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
		int quizSum = getArguments().getInt(QUIZ_SUM);
		int answeredCount = AnswerManager.Instance.getAnsweredCount();
		// For example, 50 quizzes with 32 answered shows 18 unanswered.
		int unansweredCount = quizSum - answeredCount;
		mTVDetail.setText(getString(R.string.paper_stat_detail, quizSum, answeredCount, unansweredCount));
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only the commit button submits. The quit button and any other view fall through, and the
		// dialog is dismissed in every case.
		switch (v.getId()) {
		case R.id.btn_quiz_commit:
			commit();
			break;
		default:
			break;
		}
		dismiss();
	}
	
	private void commit(){
		PaperCommitTask task = new PaperCommitTask((ILoading)getActivity(),true);
		// The task gets the paper id that newInstance stored.
		task.execute(getArguments().getInt(PAPER_ID));
	}

}
