/*
 * Pause dialog that shows the total, answered and remaining quiz counts, taking the total from its
 * arguments and the answered count from AnswerManager.Instance. Only the continue button stays
 * visible, and any click just closes the dialog.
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

/**
 * 统计答题情况
 */
public class QuizSuspendFragment extends CustomDialogFragment implements View.OnClickListener {
    private static final String TAG = "QuizStatisticsFragment";
    /**
     * Argument key for the total number of quizzes, read in handleViews.
     */
    private static final String QUIZ_SUM = "QuizSum";
    private OnQuizIdsLoadedListenable mOnQuizIdsLoadedListenable = new OnQuizIdsLoadedListenable();

    private TextView mTVTitle;
    private TextView mTVContent;
    private Button mBtnContinue;
    private Button mBtnPractiseWrong;
    private Button mBtnQuit;

    /**
     * @param quizSum supposed number of quiz
     */
    public static QuizSuspendFragment newInstance(int quizSum) {
        QuizSuspendFragment f = new QuizSuspendFragment();

        Bundle args = new Bundle();
        args.putInt(QUIZ_SUM, quizSum);
        f.setArguments(args);

        return f;
    }
    
    public void registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mOnQuizIdsLoadedListenable.registerOnQuizIdsLoadedListener(listener);
    }

    public void unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mOnQuizIdsLoadedListenable.unregisterOnQuizIdsLoadedListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
        mTVTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
        // The title is fixed, so it is set here rather than in handleViews.
        mTVTitle.setText(R.string.quiz_stat_rest_tip);
        mTVContent = (TextView) v.findViewById(R.id.tv_dlg_content);
        mBtnContinue = (Button) v.findViewById(R.id.btn_dlg_1);
        mBtnPractiseWrong = (Button) v.findViewById(R.id.btn_dlg_2);
        mBtnQuit = (Button) v.findViewById(R.id.btn_dlg_3);
        handleViews();
        return v;
    }

    private void handleViews() {
        int quizSum = getArguments().getInt(QUIZ_SUM);
        int answeredCount = AnswerManager.Instance.getAnsweredCount();
        // Example: quizSum 30 and answered 12 show 30, 12 and 18 remaining; the counts are read
        // once, when the view is built.
        mTVContent.setText(getString(R.string.paper_suspend_stat_detail, quizSum, answeredCount, quizSum - answeredCount));
        mBtnContinue.setText(R.string.quiz_stat_continue);
        mBtnContinue.setOnClickListener(this);
        // The practise-wrong and quit buttons are hidden, leaving continue as the only choice.
        mBtnPractiseWrong.setVisibility(View.GONE);
        mBtnQuit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // No id check: any click that reaches here just closes the dialog and notifies no
        // listener.
        dismiss();
    }
}
