/*
 * Runs the favorite toggle button for the quiz being viewed. When the first id list arrives, the
 * favorite state of every quiz in it is loaded once in the background. The button's drawable level
 * then shows the current quiz's state. A click sends the opposite state in a background task, and
 * on success updates the local state, the indicator and a set of changed ids. Clicks do nothing
 * until that first load has finished, and a failed load closes the activity.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.up91.common.UPApp;
import com.nd.up91.p12.R;
import com.up91.android.domain.Favor;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.ToastHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizFavorFragment extends Fragment implements View.OnClickListener, OnQuizIdsLoadedListener,
        OnQuizChangedListener {
    /**
     * Drawable levels the button's drawable is set to for the two states.
     */
    private static final int FAVORED = 2;
    private static final int UNFAVORED = 1;

    /**
     * Supplies the bottom offset for the success toast, so it appears above the caller's area.
     */
    interface OnTipsShowListener {
        int getHeight();
    }

    private int mQuizId;// 当前题ID

    /**
     * Stays null until the load task finishes; until then onClick does nothing.
     */
    private SparseBooleanArray mFavorStates;
    /**
     * Holds the ids whose favorite state differs from when the screen opened. Toggling the same
     * quiz twice removes its id again; for example, favoring quiz 7 gives {7} and unfavoring it
     * gives {}.
     */
    private Set<Integer> mFavorStateChangeFlags = new HashSet<Integer>();

    private ImageButton mBtnFavor;

    // OnTipsShowListener
    private OnTipsShowListener mOnTipsShowListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_favor, container, false);

        mBtnFavor = (ImageButton) v;
        mBtnFavor.setOnClickListener(this);

        return v;
    }

    public void setOnTipsShowListener(OnTipsShowListener onTipsShowListener) {
        this.mOnTipsShowListener = onTipsShowListener;
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        mQuizId = quizIds.get(currIndex);

        // Only the first id list triggers a load; later calls just redraw the indicator, and ids
        // missing from the loaded states read as not favored.
        if (null == mFavorStates) {
            LoadQuizFavorStateTask task = new LoadQuizFavorStateTask((ILoading) getActivity(), true);
            task.setCurrQuiz(mQuizId);
            task.execute(quizIds);
        } else {
            setIndicatorState(mQuizId);
        }
    }

    @Override
    public void onQuizChanged(int currIndex, int quizId) {
        mQuizId = quizId;
        setIndicatorState(mQuizId);
    }

    boolean isFavorStateChanged() {
        return !mFavorStateChangeFlags.isEmpty();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the states have loaded.
        if (null == mFavorStates) {
            return;
        }
        // SparseBooleanArray.get returns false for an unknown id, so such a quiz is sent as a
        // request to favor.
        ChangeFavorStateTask task = new ChangeFavorStateTask((ILoading) getActivity(),
                !mFavorStates.get(mQuizId));
        task.execute(mQuizId);
    }

    private void setIndicatorState(int quizId) {
        // Redraws only when quizId is still the current quiz, so a task finishing after the user
        // has moved on leaves the indicator alone.
        if (null != mFavorStates && mQuizId == quizId) {
            mBtnFavor.getDrawable().setLevel(mFavorStates.get(quizId) ? FAVORED : UNFAVORED);
        }
    }

    private class LoadQuizFavorStateTask extends SimpleAsyncTask<List<Integer>, Void, SparseBooleanArray> {
        private int currQuizId = -1;

        public LoadQuizFavorStateTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        public void setCurrQuiz(int currQuizId) {
            this.currQuizId = currQuizId;
        }

        @Override
        protected SparseBooleanArray onLoad(List<Integer>... params) throws Exception {
            List<Integer> ids = params[0];
            return Favor.isFavored(ids);
        }

        @Override
        protected void onUI(SparseBooleanArray result) {
            mFavorStates = result;
            // The quiz on the screen now, which may not be the one the load started on.
            setIndicatorState(mQuizId);
        }

        @Override
        protected void onHandleError(String errorMsg) {
            super.onHandleError(errorMsg);
            // A failed state load closes the screen after the default error handling.
            getActivity().finish();
        }
    }

    private class ChangeFavorStateTask extends SimpleAsyncTask<Integer, Integer, Boolean> {
        private int quizId;
        private boolean isFav = true;

        public ChangeFavorStateTask(ILoading context, boolean isFav) {
            super(context);
            this.isFav = isFav;
        }

        @Override
        protected Boolean onLoad(Integer... params) throws Exception {
            // The id is kept from the request so onUI updates the quiz that was actually changed,
            // even if the current quiz has moved on.
            quizId = params[0];

            return Favor.setFavor(quizId, isFav);
        }

        @Override
        protected void onUI(Boolean result) {
            // A null result counts as failure; only true is success.
            boolean isSucc = null != result && result;
            if (isSucc) {
                mFavorStates.put(quizId, isFav);
                setIndicatorState(quizId);
                // o 通知刷新
                notifyRefresh(quizId);
                // o 提示操作成功
                if (null != getActivity()) {
                    toast();
                }
            }

            String s = isFav ? "收藏" : "取消收藏";
            if (!isSucc) {
                // The application context is used so the failure message can still show without an
                // activity.
                ToastHelper.toast(UPApp.getInstance(), s + "操作失败, 请重试");
            }
        }

        private void toast() {
            String s = isFav ? "已经加入我的收藏" : "已经从我的收藏中删除";
            TextView tvToast = (TextView) LayoutInflater.from(getActivity()).inflate(
                    R.layout.quiz_favor_state_tip, null);
            tvToast.setText(s);

            Toast toast = new Toast(getActivity());
            toast.setView(tvToast);
            toast.setDuration(Toast.LENGTH_SHORT);
            int[] coordinate = new int[2];
            mBtnFavor.getLocationOnScreen(coordinate);
            // Centers the toast over the button. For example, a button at x=600 with width 80 and
            // a toast background 120 wide gives 600 + (80 - 120) / 2 = 580.
            int xOffSet = coordinate[0]
                    + (mBtnFavor.getWidth() - tvToast.getBackground().getIntrinsicWidth()) / 2;
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, xOffSet,
                    null == mOnTipsShowListener ? 0 : mOnTipsShowListener.getHeight());
            toast.show();
        }

        private void notifyRefresh(int quizId) {
            boolean hasChanged = mFavorStateChangeFlags.contains(quizId);
            if (hasChanged) {
                mFavorStateChangeFlags.remove(quizId);
            } else {
                mFavorStateChangeFlags.add(quizId);
            }
        }
    }
}
