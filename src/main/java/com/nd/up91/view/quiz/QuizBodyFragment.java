/*
 * Shows one page per quiz id in a ViewPager and keeps the rest of the quiz screen in step with it.
 * Ids arrive through onQuizIdsLoaded, which refreshes the adapter and moves to the start index.
 * Each page selection notifies the registered OnQuizChangedListeners and moves the timer and navi
 * callback from the previous page to the new one, so only the selected page holds them. Mode
 * changes received from outside pass on to the pages through an internal listenable; a page joins
 * it in getItem and leaves it in destroyItem.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.p12.R;
import com.up91.android.domain.quiz.Quiz;

import java.util.ArrayList;
import java.util.List;

public class QuizBodyFragment extends Fragment implements
                                               ViewPager.OnPageChangeListener,
                                               OnQuizIdsLoadedListener,
                                               OnModeChangedListener,
                                               AnswerSheetFragment.Callback,
                                               QuizBodyPageFragment.NaviCallback {

    private ViewPager mAreaBodys;
    /**
     * First set by onQuizIdsLoaded; onPageSelected clears this page before replacing it.
     */
    private QuizBodyPageFragment mLastSelectedPage;
    private OnModeChangedListenable mOnModeChangedListenable = new OnModeChangedListenable();
    private QuizPresentationPolicy mQuizPresentationPolicy;
    private QuizBodyAdapter mAdapter;
    private List<Integer> mQuizIds;
    private List<OnQuizChangedListener> mOnQuizChangedListeners = new ArrayList<OnQuizChangedListener>();
    private QuizTimer mQuizTimer;

    public void registerOnQuizChangedListener(OnQuizChangedListener listener) {
        mOnQuizChangedListeners.add(listener);
    }

    public void unregisterOnQuizChangedListener(OnQuizChangedListener listener){
        mOnQuizChangedListeners.remove(listener);
    }

    private void notifyOnQuizChanged(int currIndex) {
        for (OnQuizChangedListener listener : mOnQuizChangedListeners) {
            // Each listener gets the index together with the quiz id at that index.
            listener.onQuizChanged(currIndex, mQuizIds.get(currIndex));
        }
    }

    public void setQuizTimer(QuizTimer timer) {
        this.mQuizTimer = timer;
    }

    public void setQuizPresentationPolicy(QuizPresentationPolicy policy){
        mQuizPresentationPolicy = policy;
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, final int currIndex) {
        mQuizIds = quizIds;
        mAdapter.setQuizIds(quizIds);
        // This clears the cached pages, and because getItemPosition returns POSITION_NONE, every
        // existing page is rebuilt from the new ids.
        mAdapter.notifyDataSetChanged();
        // Posted so the jump runs on a later message-queue pass, after the pager has taken in the
        // changed data.
        mAreaBodys.post(new Runnable() {
            @Override
            public void run() {
                mAreaBodys.setCurrentItem(currIndex);
            }
        });

        setQuizTimerForTheFirstPage(currIndex);
    }

    private void setQuizTimerForTheFirstPage(int currIndex) {
        // getItem caches the page by position, so the instance given the timer here is the same
        // one the pager shows; the call also enrols it for mode changes.
        mLastSelectedPage = (QuizBodyPageFragment) mAdapter.getItem(currIndex);
        mLastSelectedPage.setQuizTimer(mQuizTimer);
        mLastSelectedPage.setNaviCallback(this);
    }

    @Override
    public void onModeChanged(QuizMode currQuizMode) {
        mOnModeChangedListenable.notifyOnModeChanged(currQuizMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_body, container, false);
        mAreaBodys = (ViewPager) v.findViewById(R.id.vp_quiz_body);
        // Pages live in the fragment manager that holds this fragment.
        mAdapter = new QuizBodyAdapter(getFragmentManager());
        mAreaBodys.setAdapter(mAdapter);
        mAreaBodys.setOnPageChangeListener(this);
        return v;
    }

    @Override
    public void navi() {
        // A page asking to move on simply advances to the next page.
        next();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Listeners hear of the change first. Then, for example, moving from page 2 to page 3 sets
        // page 2's timer and callback to null and gives them to page 3.
        notifyOnQuizChanged(position);
        mLastSelectedPage.setQuizTimer(null);
        mLastSelectedPage.setNaviCallback(null);
        mLastSelectedPage = (QuizBodyPageFragment) mAdapter.getItem(position);
        mLastSelectedPage.setQuizTimer(mQuizTimer);
        mLastSelectedPage.setNaviCallback(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public boolean next() {
        boolean hasNext = true;
        int currIndex = mAreaBodys.getCurrentItem();
        // With 10 pages, index 8 animates to 9 and returns true, while index 9 returns false.
        if (currIndex < (mAdapter.getCount() -1)) {
            mAreaBodys.setCurrentItem(++currIndex, true);
        } else {
            hasNext = false;
        }

        return hasNext;
    }

    public int getCurrIndex() {
        return mAreaBodys.getCurrentItem();
    }

    @Override
    public void locate(int quizIndex) {
        // Called from the answer sheet; this jumps without animation.
        mAreaBodys.setCurrentItem(quizIndex);
    }

    private class QuizBodyAdapter extends FragmentStatePagerAdapter {

        private List<Integer> mQuizIds;
        /**
         * Caches pages by position so that repeated getItem calls return the same instance;
         * notifyDataSetChanged empties it.
         */
        private SparseArray<QuizBodyPageFragment> mPageFragments = new SparseArray<QuizBodyPageFragment>();

        public QuizBodyAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setQuizIds(List<Integer> quizIds) {
            mQuizIds = quizIds;
        }

        @Override
        public void notifyDataSetChanged() {
            mPageFragments.clear();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mQuizIds != null ? mQuizIds.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            QuizBodyPageFragment f = mPageFragments.get(position);
            if (f == null) {
                f = QuizBodyPageFragment.newInstance(mQuizIds.get(position));
                f.setQuizPresentationPolicy(mQuizPresentationPolicy);
                mPageFragments.put(position, f);
            }
            // The page joins the mode-change list each time it is handed out, cached or new.
            mOnModeChangedListenable.registerOnModeChangedListener(f);
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            QuizBodyPageFragment f = (QuizBodyPageFragment) object;
            // The page's quiz loader is destroyed through the page's own LoaderManager, so no load
            // goes on for a removed page.
            Loader<Quiz> loader = f.getQuizLoader();
            if(loader != null){
                f.getLoaderManager().destroyLoader(loader.getId());
            }
            mOnModeChangedListenable.unregisterOnModeChangedListener(f);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
