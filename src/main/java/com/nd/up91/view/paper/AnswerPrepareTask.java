package com.nd.up91.view.paper;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.p12.R;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.AnswerPaperDAO;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.answer.Answer;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.NullDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the answers of a paper and opens it in QuizActivity. A paper started (status 1) or
 * handed in (status 2) gets the user's stored answers from the server, so it resumes or is read
 * with them; a paper not started (status 0) starts with none, at the first quiz and no time used.
 * The mode is remembered in PaperMemo for resuming later.
 */
public class AnswerPrepareTask extends SimpleAsyncTask<Void, Void, List<Answer>> {

	public interface Callback {
		/**
		 * Gets the QuizActivity intent instead of the task starting it.
		 */
		void onNavi2Quiz(Intent intent);
	}

	private final PaperInfos.UserStatus mUserStatus;
	private final QuizMode mMode;
	private final List<Integer> mQuizIds;
	private Callback mCallback;

	public AnswerPrepareTask(PaperInfos.UserStatus userStatus, QuizMode mode, List<Integer> quizIds,
			ILoading loading, boolean showLoading) {
		super(loading, showLoading);
		mUserStatus = userStatus;
		mMode = mode;
		mQuizIds = quizIds;
	}

	/**
	 * Without a callback the task starts QuizActivity from the loading host.
	 */
	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@Override
	protected List<Answer> onLoad(Void... params) throws Exception {
		// Fails before any request, and the failure goes to the task's error handling instead of
		// onUI.
		if (mQuizIds == null || mQuizIds.isEmpty()) {
			throw new NullDataException(getContext().getString(R.string.quiz_empty_from_paper));
		}
		int status = mUserStatus.getStatus();
		// Only statuses 1 and 2 have answers on the server; 0 and any other value load none.
		if (1 == status || 2 == status) {
			return Answer.loadPaperAnswers(mUserStatus.getPaperId());
		}
		return null;
	}

	@Override
	protected void onUI(List<Answer> answers) {
		int paperId = mUserStatus.getPaperId();
		// The store has to be in place before QuizActivity starts; null answers give an empty
		// store.
		AnswerManager.Instance.init(new AnswerPaperDAO(answers));

		PaperMemo paperMemo = new PaperMemo(paperId);
		// Stored for every status, so resuming later opens the mode used last.
		paperMemo.setLastMode(mMode);
		if (0 == mUserStatus.getStatus()) {
			// A fresh start (also after a reset): no time used, first quiz; opening the paper
			// starts it, so resuming from the recent record loads its answers.
			paperMemo.setLastAccTime(0);
			paperMemo.setLastIndex(0);
			paperMemo.setUserStatus(1);
		}

		Intent intent = new Intent(getContext(), QuizActivity.class);
		intent.putExtra("quiz_entry", QuizEntry.Paper);
		intent.putExtra("paper_id", paperId);
		// The copy is needed because putIntegerArrayListExtra takes an ArrayList, and it keeps the
		// caller's list apart from the extras.
		intent.putIntegerArrayListExtra("quiz_ids", new ArrayList<Integer>(mQuizIds));
		intent.putExtra("quiz_mode", mMode);

		// With a callback the caller gets the intent, and the prepare screen is never finished
		// here.
		if (mCallback != null) {
			mCallback.onNavi2Quiz(intent);
		} else {
			getContext().startActivity(intent);
			// Only a fresh start closes the prepare screen. Resuming or reading keeps it open
			// behind the quiz.
			if (0 == mUserStatus.getStatus()) {
				// The prepare screen is done: the paper is started now, so leaving it goes back
				// to the list, where it resumes.
				((Activity) getContext()).finish();
			}
		}
	}
}
