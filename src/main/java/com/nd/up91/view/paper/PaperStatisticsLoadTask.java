/*
 * Loads a paper's statistics in the background, using the paper id given to execute. On the main
 * thread it then opens GradeStatisticsActivity with the statistics and that id.
 */
package com.nd.up91.view.paper;

import android.content.Intent;

import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * 加载试卷统计信息, then opens GradeStatisticsActivity. Started with the paper id.
 */
public class PaperStatisticsLoadTask extends SimpleAsyncTask<Integer, Void, PaperStatistics> {
	private int mPaperId;

	public PaperStatisticsLoadTask(ILoading loading, boolean showLoading) {
		super(loading, showLoading);
	}

	@Override
	protected PaperStatistics onLoad(Integer... params) throws Exception {
		// Kept here so that onUI, which gets only the statistics, can put the id in the intent.
		// PaperCommitTask's onLoad also ends here through super.
		mPaperId = params[0];
		return PaperStatistics.load(mPaperId);
	}

	@Override
	protected void onUI(PaperStatistics statistics) {
		Intent intent = new Intent(getContext(), GradeStatisticsActivity.class);
		intent.putExtra("paper_statistics_info", statistics);
		intent.putExtra("paper_id", mPaperId);
		getContext().startActivity(intent);
	}
}
