package com.nd.up91.view.home;

import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.BizException;

/**
 * 科目校验: after a login, asks the server whether the user has joined the current course, keeps
 * the answer in the user (User.isCurCourseValid) and then calls the listener it was started with on
 * the main thread. The listener is called after a failure too (the message is shown first), so a
 * screen waiting for it (LoadLoginActivity) always moves on.
 */
public class CourseVerifyTask extends SimpleAsyncTask<PromptLoginDlgFragment.RefreshFragmentListener, Void, Boolean> {
	private PromptLoginDlgFragment.RefreshFragmentListener mListener;

	public CourseVerifyTask(ILoading loading, boolean showLoading) {
		super(loading, showLoading);
	}

	@Override
	protected Boolean onLoad(PromptLoginDlgFragment.RefreshFragmentListener... params) throws Exception {
		// Kept from the execute arguments so onUI and onHandleError can call it back. Pass exactly
		// one listener.
		mListener = params[0];
		boolean isValid;
		try {
			// Only BizException counts as not joined; any other exception skips the store below
			// and goes to onHandleError.
			Course.checkJoinStatus(Course.getCurrID());
			isValid = true;
		} catch (BizException e) {
			// The server refuses: the user has not joined this course.
			isValid = false;
		}
		// Stored in the user before onUI, so the listener already reads the new answer.
		User.getUser().setCurCourseValid(isValid);
		return isValid;
	}

	@Override
	protected void onUI(Boolean isValid) {
		notifyListener();
	}

	@Override
	protected void onHandleError(String errorMsg) {
		super.onHandleError(errorMsg);
		notifyListener();
	}

	private void notifyListener() {
		// PromptLoginDlgFragment's listener is static and may never have been set.
		if (mListener != null) {
			mListener.refreshFragment();
		}
	}
}
