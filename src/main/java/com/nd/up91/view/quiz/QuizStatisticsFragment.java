/*
 * Dialog that sums up quiz progress from its arguments and the counts in AnswerManager.Instance.
 * handleViews picks one of three layouts. Quitting with nothing answered asks to confirm leaving.
 * Quitting after answering shows the score, with optional practise-wrong and continue buttons.
 * Suspending shows the answered and remaining counts with only a continue button. Practise-wrong
 * clears the answer manager, forces practice mode and hands the wrongly answered quiz ids to
 * registered listeners.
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

import java.util.List;

/**
 * 统计答题情况
 */
public class QuizStatisticsFragment extends CustomDialogFragment implements View.OnClickListener {
    private static final String TAG = "QuizStatisticsFragment";
    private static final String QUIZ_SUM = "QuizSum";
    private static final String SHOULD_QUIT = "QuitOrSuspend";
    /**
     * Listeners registered by the host; notified only when the practise-wrong button is pressed.
     */
    private OnQuizIdsLoadedListenable mOnQuizIdsLoadedListenable = new OnQuizIdsLoadedListenable();

    private TextView mTVTitle;
    private TextView mTVContent;
    private Button mBtnContinue;
    private Button mBtnPractiseWrong;
    private Button mBtnQuit;

    /**
     * @param quizSum supposed number of quiz
     * @param shouldQuit current quiz session is over or just suspend
     */
    public static QuizStatisticsFragment newInstance(int quizSum, boolean shouldQuit) {
        QuizStatisticsFragment f = new QuizStatisticsFragment();

        Bundle args = new Bundle();
        args.putInt(QUIZ_SUM, quizSum);
        args.putBoolean(SHOULD_QUIT, shouldQuit);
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
        mTVContent = (TextView) v.findViewById(R.id.tv_dlg_content);
        mBtnContinue = (Button) v.findViewById(R.id.btn_dlg_1);
        mBtnPractiseWrong = (Button) v.findViewById(R.id.btn_dlg_2);
        mBtnQuit = (Button) v.findViewById(R.id.btn_dlg_3);
        handleViews();
        return v;
    }

    private void handleViews() {
        // Counts are read once, when the view is built; the dialog does not refresh them later.
        int answeredCount = AnswerManager.Instance.getAnsweredCount();
        int quizSum = getArguments().getInt(QUIZ_SUM);
        int answeredWrongCount = AnswerManager.Instance.getWrongCount();
        boolean shouldQuit = getArguments().getBoolean(SHOULD_QUIT);
        if (shouldQuit) {
            // Default quit listener; the zero-answer branch below replaces it with one that only
            // dismisses.
            mBtnQuit.setOnClickListener(this);
            if (0 == answeredCount) { //not started to do quiz yet
                mTVTitle.setText(R.string.quiz_stat_finish_tip);
                mTVContent.setText(R.string.quiz_stat_finish_confirm);

                //中途放弃，确定就是退出答题界面
                mBtnContinue.setText(R.string.quiz_stat_finish_OK);
                // In this case the continue button is relabelled OK and leaves the quiz screen by
                // finishing the activity.
                mBtnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });

                // The quit button becomes Cancel and just closes the dialog, keeping the user in
                // the quiz.
                mBtnQuit.setText(R.string.quiz_stat_finish_cancel);
                mBtnQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                mBtnPractiseWrong.setVisibility(View.GONE);
            } else {
                //by default to calculate and show the statistics of quiz
                mTVTitle.setText(R.string.quiz_stat_rest_tip);
                mBtnQuit.setText(R.string.quiz_stat_finish);
                // Both extra buttons are hidden first and shown again below only when their
                // condition holds.
                mBtnPractiseWrong.setVisibility(View.GONE);
                mBtnContinue.setVisibility(View.GONE);

                // Example: quizSum 20, answered 8, wrong 3 gives right 5 and a rate of 100f * 5 /
                // 8 = 62.5. The 100f makes the division a float one, and answeredCount is non-zero
                // in this branch.
                int answeredRightCount = answeredCount - answeredWrongCount;
                String detail = getString(R.string.quiz_stat_detail,
                        quizSum, answeredCount, answeredRightCount, 100f * answeredRightCount / answeredCount);
                mTVContent.setText(detail);

                //practise the wrong quiz only if there are wrong ones
                if (answeredWrongCount > 0) {
                    mBtnPractiseWrong.setOnClickListener(this);
                    mBtnPractiseWrong.setText(R.string.quiz_stat_practise_wrong);
                    mBtnPractiseWrong.setVisibility(View.VISIBLE);
                }

                //there are question(s) still to be answered
                if (quizSum > answeredCount) {
                    mBtnContinue.setOnClickListener(this);
                    mBtnContinue.setText(R.string.quiz_stat_continue);
                    mBtnContinue.setVisibility(View.VISIBLE);
                }
            }
        } else { //just suspend to do some other thing
            mTVTitle.setText(R.string.quiz_stat_rest_tip);
            // Example: quizSum 20 and answered 8 fill in 20, 8 and 20 - 8 = 12 remaining.
            mTVContent.setText(getString(R.string.paper_suspend_stat_detail, quizSum, answeredCount, quizSum - answeredCount));
            mBtnContinue.setText(R.string.quiz_stat_continue);
            mBtnContinue.setOnClickListener(this);
            mBtnPractiseWrong.setVisibility(View.GONE);
            mBtnQuit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_dlg_1 (continue) has no case here, so it only dismisses.
        switch (v.getId()) {
            case R.id.btn_dlg_2:
                // reset the answer manager
                List<Integer> answeredWrongQuizIds = AnswerManager.Instance.getWrongQuizIds();
                AnswerManager.Instance.clear();

                // Mode is set to practice before listeners run, so they rebuild the quiz in that
                // mode, starting at the first of the ids.
                QuizModeHolder.setCurrQuizMode(QuizMode.PRACTICE);
                // Index 0 passed along with the ids is the starting position for the listeners.
                mOnQuizIdsLoadedListenable.notifyOnQuizIdsLoaded(answeredWrongQuizIds, 0); //to do the answered wrong quiz(s)
                break;
            case R.id.btn_dlg_3:
                // Quit finishes the host activity; dismiss below still runs.
                getActivity().finish();
                break;
        }
        // Every button path ends by closing the dialog.
        dismiss();
    }
}
