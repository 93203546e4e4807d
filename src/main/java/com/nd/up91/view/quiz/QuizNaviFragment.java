/*
 * Holds the ordered list of quiz ids and the current index, and shows the position as
 * "current/total". The ids are either fetched in the background by entry type or set directly.
 * Each new list is rebroadcast with its index to the registered OnQuizIdsLoadedListeners, while a
 * quiz change only updates the text. For the Paper entry it also shows a tip icon that flips
 * between up and down as the answer sheet is shown or dismissed. The view must be created before
 * any id list arrives, because the position text is written straight away.
 */
package com.nd.up91.view.quiz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.common.UPApp;
import com.nd.up91.p12.R;
import com.up91.android.domain.Catalog;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.NullDataException;
import com.up91.common.android.helper.ToastHelper;

import java.util.List;

public class QuizNaviFragment extends Fragment implements OnQuizChangedListener,
        OnQuizIdsLoadedListener, AnswerSheetFragment.NaviIconCallback{
    /**
     * Filled with the one-based index and the list size; for example, index 0 of 20 ids reads
     * "1/20".
     */
    private static final String NAVI_PATTERN = "%d/%d";
    private static final String TAG = "QuizNaviFragment";

    // 当前题位置
    private int mCurrQuizIndex;
    // 题ID列表
    private List<Integer> mQuizIds;

    // 导航
    private OnQuizIdsLoadedListenable mOnQuizIdsLoadedListenable = new OnQuizIdsLoadedListenable();

    private TextView mTVNavi;
    private ImageView mIVTip;

    //加载试卷答题卡提示图标
    private Drawable mDBTipUp;
    private Drawable mDBTipDown;

    public void registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mOnQuizIdsLoadedListenable.registerOnQuizIdsLoadedListener(listener);
    }

    public void unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mOnQuizIdsLoadedListenable.unregisterOnQuizIdsLoadedListener(listener);
    }

    /**
     * Listeners receive the same list reference and the current index.
     */
    private void notifyOnQuizIdsLoaded() {
        mOnQuizIdsLoadedListenable.notifyOnQuizIdsLoaded(mQuizIds, mCurrQuizIndex);
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        mQuizIds = quizIds;
        mCurrQuizIndex = currIndex;

        updateNavi();
        notifyOnQuizIdsLoaded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_navi,null);
        mTVNavi = (TextView)v.findViewById(R.id.tv_quiz_navi);
        mIVTip = (ImageView)v.findViewById(R.id.iv_quiz_navi_tip);

        // Both tip drawables are loaded once here and sized to their intrinsic dimensions;
        // changeIcon only swaps between them.
        mDBTipUp = getResources().getDrawable(R.drawable.answer_sheet_tip_up);
        mDBTipDown = getResources().getDrawable(R.drawable.answer_sheet_tip_down);

        mDBTipUp.setBounds(0, 0, mDBTipUp.getIntrinsicWidth(), mDBTipUp.getIntrinsicHeight());
        mDBTipDown.setBounds(0, 0, mDBTipDown.getIntrinsicWidth(), mDBTipDown.getIntrinsicHeight());
        
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the tip shows only when the current entry is Paper.
        if(QuizEntryHolder.getCurrQuizEntry().equals(QuizEntry.Paper)){
            mIVTip.setVisibility(View.VISIBLE);
        }else {
            mIVTip.setVisibility(View.GONE);
        }
    }

    public void loadQuizIds(QuizEntry entry, int catalogId) {
        new GetQuizIdsTask((ILoading)getActivity(), true).execute(entry, catalogId);
    }

    private class GetQuizIdsTask extends SimpleAsyncTask<Object, Void, List<Integer>> {
        private QuizEntry entry;

        public GetQuizIdsTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        @Override
        protected List<Integer> onLoad(Object... params) throws Exception {
            entry = (QuizEntry)params[0];
            int catalogId = (Integer)params[1];

            List<Integer> quizIds = null;
            // Spec takes the ids in the catalog's scope; Favor takes the favored ids.
            switch(entry) {
            case Spec:
                quizIds = Catalog.getQuizIdsByCatalogScope(catalogId);
                break;
            case Favor:
                // -1: all of them.
                quizIds = Catalog.getFavorQuizIds(catalogId, -1);
                break;
            }

            return quizIds;
        }

        @Override
        protected void onUI(List<Integer> result) {
            // A freshly fetched list always starts at the first quiz.
            setQuizIds(result, 0);
        }

        @Override
        protected void onHandleError(String errorMsg) {
            // An empty result shows a message specific to the entry, naming the current scope's
            // catalog for Spec. Any other error gets the default handling, and in every case the
            // activity is closed.
            if(getException() instanceof NullDataException) {
                String tip = "";
                switch(entry) {
                case Spec:
                    tip = getString(R.string.quiz_empty_from_catalog,
                            Catalog.sCurrScope.getName());
                    break;
                case Favor:
                    tip = getString(R.string.quiz_empty_from_favor);
                    break;
                }
                ToastHelper.toastLong(UPApp.getInstance(), tip);
            } else {
                super.onHandleError(errorMsg);
            }
            getActivity().finish();
        }
    }

    public void setQuizIds(List<Integer> quizIds, int startIndex) {
        mQuizIds = quizIds;
        mCurrQuizIndex = startIndex;

        updateNavi();
        notifyOnQuizIdsLoaded();
    }

    private void updateNavi() {
        mTVNavi.setText(String.format(NAVI_PATTERN, mCurrQuizIndex + 1, mQuizIds.size()));
    }

    @Override
    public void onQuizChanged(int currIndex, int quizId) {
        mCurrQuizIndex = currIndex;

        updateNavi();
    }

    int getCurrIndex() {
        return mCurrQuizIndex;
    }

    /**
     * Requires a loaded list; the index must be within it.
     */
    int getCurrQuizId() {
        return mQuizIds.get(mCurrQuizIndex);
    }

    public List<Integer> getQuizIds() {
        return mQuizIds;
    }

    @Override
    public void changeIcon(boolean isDismissed) {
        // The guard covers calls made before the view exists and entries other than Paper;
        // dismissed shows the up tip, shown shows the down tip.
        if(null != mIVTip && QuizEntryHolder.getCurrQuizEntry().equals(QuizEntry.Paper)){
            if(isDismissed){
                mIVTip.setImageDrawable(mDBTipUp);
            }else{
                mIVTip.setImageDrawable(mDBTipDown);
            }
        }
    }
}
