package com.nd.up91.view.paper;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.view.quiz.PaperMemo;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * 重做试卷: drops the user's answers to the paper on the server, then opens the prepare screen for
 * it as a paper not yet done. Started with the paper id.
 */
public class PaperLoadTask extends SimpleAsyncTask<Integer, Void, Paper> {

	public PaperLoadTask(ILoading loading, boolean showLoading) {
		super(loading, showLoading);
	}

	@Override
	protected Paper onLoad(Integer... params) throws Exception {
		// params[0] is the paper id; the rest of the task uses the id of the paper returned.
		return Paper.reset(params[0]);
	}

	@Override
	protected void onUI(Paper paper) {
		// The memo follows the server: the paper is no longer handed in.
		new PaperMemo(paper.getId()).setUserStatus(0);

		Intent intent = new Intent(getContext(), PracticePrepareActivity.class);
		intent.putExtra("item", paper);
		// Status 0 makes the prepare screen start the paper fresh, with no answers loaded.
		intent.putExtra("status", new PaperInfos.UserStatus(paper.getId(), 0));
		getContext().startActivity(intent);
		// The grade screen (the loading host) shows a result the reset has dropped: it closes.
		((Activity) getContext()).finish();
	}
}
