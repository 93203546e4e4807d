package com.nd.up91.view.quiz;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.view.paper.GradeStatisticsActivity;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.BizException;

/**
 * 交卷: hands the paper in with the time used (saved in PaperMemo when the commit dialog showed),
 * marks it handed in, opens its statistics and closes the quiz screen (the loading host).
 * Started with the paper id.
 */
public class PaperCommitTask extends SimpleAsyncTask<Integer, Void, PaperStatistics> {
    private int mPaperId;

    public PaperCommitTask(ILoading loading, boolean showLoading) {
        super(loading, showLoading);
    }

    @Override
    protected PaperStatistics onLoad(Integer... params) throws Exception {
        mPaperId = params[0];
        PaperMemo paperMemo = new PaperMemo(mPaperId);
        int costSeconds = (int) (paperMemo.getLastAccTime() / 1000);
        if (!Paper.commit(mPaperId, costSeconds)) {
            throw new BizException("交卷失败, 请重试");
        }
        paperMemo.setUserStatus(2);
        return PaperStatistics.load(mPaperId);
    }

    @Override
    protected void onUI(PaperStatistics statistics) {
        Intent intent = new Intent(getContext(), GradeStatisticsActivity.class);
        intent.putExtra("paper_statistics_info", statistics);
        intent.putExtra("paper_id", mPaperId);
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
    }
}
