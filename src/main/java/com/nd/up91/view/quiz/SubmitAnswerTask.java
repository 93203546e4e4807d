package com.nd.up91.view.quiz;

import com.up91.android.domain.RecentRec;
import com.up91.android.domain.answer.Answer;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * 提交答案到服务端, in the background without a loading indicator. Inside a paper the answer is
 * sent with the paper's id, which marks the paper as started.
 */
public class SubmitAnswerTask extends SimpleAsyncTask<Void, Void, Boolean> {
    private final Answer mAnswer;
    private final int mPaperId;

    public SubmitAnswerTask(ILoading loading, Answer answer) {
        super(loading);
        mAnswer = answer;
        // QuizActivity records the id of the paper it shows in RecentRec when it opens.
        mPaperId = QuizEntry.Paper == QuizEntryHolder.getCurrQuizEntry() ? RecentRec.getPaperId() : 0;
    }

    @Override
    protected Boolean onLoad(Void... params) throws Exception {
        return mAnswer.submit(mPaperId);
    }

    @Override
    protected void onUI(Boolean result) {
        // Tells the catalog screen that the counts changed (QuizActivity's "catalog_refresh").
        if (Boolean.TRUE.equals(result)) {
            AnswerManager.Instance.hasEverSuccInSubmit = true;
        }
    }
}
