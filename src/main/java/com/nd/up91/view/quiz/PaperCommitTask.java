package com.nd.up91.view.quiz;

import android.app.Activity;

import com.nd.up91.view.paper.PaperStatisticsLoadTask;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.exception.BizException;

/**
 * 交卷: hands the paper in with the time used (saved in PaperMemo when the commit dialog showed),
 * marks it handed in, opens its statistics and closes the quiz screen (the loading host).
 * Started with the paper id.
 */
public class PaperCommitTask extends PaperStatisticsLoadTask {

    public PaperCommitTask(ILoading loading, boolean showLoading) {
        super(loading, showLoading);
    }

    @Override
    protected PaperStatistics onLoad(Integer... params) throws Exception {
        PaperMemo paperMemo = new PaperMemo(params[0]);
        // Converts ms to whole seconds, truncated: 125900 ms gives 125.
        int costSeconds = (int) (paperMemo.getLastAccTime() / 1000);
        if (!Paper.commit(params[0], costSeconds)) {
            throw new BizException("交卷失败, 请重试");
        }
        // Marked only after the server accepted the paper. A failed commit throws first and leaves
        // the memo unchanged.
        paperMemo.setUserStatus(2);
        // super loads the statistics and keeps the paper id for onUI.
        return super.onLoad(params);
    }

    @Override
    protected void onUI(PaperStatistics statistics) {
        super.onUI(statistics);
        ((Activity) getContext()).finish();
    }
}
