/*
 * Times how long the user spends on each quiz with an on-screen Chronometer, and adds each running
 * stretch to that quiz's Answer held by AnswerManager. start() opens a stretch by recording
 * mLastestIn. stop() closes it by recording mLastestOut and appending the difference to the
 * current quiz's Answer. Both key on mCurrQuizId, so onQuizChanged stops on the old id before
 * switching and starting on the new one. The displayed clock keeps counting across quizzes, while
 * pause/resume, dialog show/dismiss and mode changes stop and restart it.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.nd.up91.p12.R;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.common.android.helper.L;

import java.util.ArrayList;
import java.util.List;

public class QuizTimerFragment extends Fragment implements QuizTimer, OnQuizIdsLoadedListener,
OnQuizChangedListener, OnModeChangedListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private static final String TAG = "QuizTimerFragment";
    private Chronometer mChronometer;
    private boolean mIsRunning;
    /**
     * Milliseconds already elapsed before this fragment starts timing; the chronometer base is
     * placed this far before now so the display starts from it.
     */
    private long mBase;
    /**
     * Realtime at which the current running stretch began; getCostTime also moves it forward after
     * charging time.
     */
    private long mLastestIn;
    /**
     * Realtime of the last stop; zero means the clock has not been stopped since the last reset,
     * and start() and getElapsedTime pick their branch on that.
     */
    private long mLastestOut;
    private int mCurrQuizId;
    private GroupListeners mGroupListener = new GroupListeners();

    private static final String LASTEST_IN = "LASTEST_IN";
    private static final String LASTEST_OUT = "LASTEST_OUT";
    private static final String CURR_QUIZ_ID = "CURR_QUIZ_ID";
    private static final String RUNNING_STATE = "RUNNING_STATE";
    /**
     * Running state saved in onPause so that onResume restarts only a clock that was running.
     */
    private boolean mCacheRunningState;

    public static QuizTimerFragment newInstance() {
        QuizTimerFragment fragment = new QuizTimerFragment();
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_timer, container, false);
        mChronometer = (Chronometer) v;
        long base = SystemClock.elapsedRealtime() - mBase;
        mChronometer.setBase(base);
        // formatElapsedTime takes seconds, so 65000 ms in mBase shows as 01:05 before the
        // chronometer ticks.
        String text = DateUtils.formatElapsedTime(new StringBuilder(8), mBase / 1000);
        L.i(this.getClass(), text);
        mChronometer.setText(text);
        
        // Reading mode gets the stop icon and every other mode the begin icon, matching what
        // onModeChanged sets.
        if (QuizMode.READING == QuizModeHolder.getCurrQuizMode()) {
            mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0, 0, 0);
        } else {
            mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
        }
        
        // Clicks go through GroupListeners, so the icon swap below and any listener added with
        // setChronometerOnClickListener all run, in the order they were added.
        mChronometer.setOnClickListener(mGroupListener);
        mGroupListener.addOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0, 0, 0);
            }
        });
        
        return v;
    }

    /**
     * Adds to the listener list rather than replacing it; earlier listeners keep firing.
     */
    public void setChronometerOnClickListener(View.OnClickListener listener) {
        mGroupListener.listeners.add(listener);
    }

    public class GroupListeners implements View.OnClickListener {
        private List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

        public void addOnClickListener(View.OnClickListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onClick(View v) {
            for (View.OnClickListener listener : listeners) {
                listener.onClick(v);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mCacheRunningState)
            start();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // mIsRunning must be read before stop() clears it, or onResume would never restart the
        // clock.
        mCacheRunningState = mIsRunning;
        stop();
    }
    
    public void setBase(long base) {
        mBase = base;
    }
    
    public long getElapsedTime() {
        long elapsedTime;
        // After a stop, this is the stop instant minus the chronometer base, which is the value
        // frozen on screen; before any stop it falls back to mBase. While running after a restart
        // it still returns the value at the last stop.
        if (0 != mLastestOut) {
            elapsedTime = mLastestOut - mChronometer.getBase();
        } else {
            elapsedTime = mBase;
        }
        L.i(TAG, "mChronometer.getBase(): " + mChronometer.getBase());
        L.i(TAG, "elapsedTime: " + elapsedTime);
        return elapsedTime;
    }

    @Override
    public void start(Quiz quiz) {
        start();
    }

    @Override
    public long stop(Quiz quiz) {
        return stop();
    }

    @Override
    public long getCostTime(Quiz quiz) {
        // For the quiz being timed while the clock runs, the running stretch is added now and
        // mLastestIn moves up, so later calls do not count the same time twice; a stopped clock
        // has added its stretch already. This needs an Answer for the quiz.
        int quizId = quiz.getId();
        Answer answer = AnswerManager.Instance.getAnswer(quizId);
        if (mCurrQuizId == quizId && mIsRunning) {
            answer.appendCostTime(SystemClock.elapsedRealtime() - mLastestIn);
            mLastestIn = SystemClock.elapsedRealtime();
        }
        return answer.getCostTime();
    }
    
    public long stop() {
        Answer answer = AnswerManager.Instance.getAnswer(mCurrQuizId);
        // Only a running clock charges time, so repeated stop calls do not add the same stretch
        // twice; the cost time is returned either way, or 0 when the current quiz has no Answer.
        if (mIsRunning) {
            mIsRunning = false;
            mLastestOut = SystemClock.elapsedRealtime();
            L.i(TAG, "last out time assignment");
            if (answer != null) {
                long costTime = mLastestOut - mLastestIn;
                answer.appendCostTime(costTime);
                L.i(TAG,"====Quiz "+(AnswerManager.Instance.getAnswerIndex(mCurrQuizId)+1)+"stop====");
                L.i(TAG,"mLastestOut: " + mLastestOut / 1000);
                L.i(TAG,"mChronometer.getBase(): " + mChronometer.getBase() / 1000);
                L.i(TAG,"costTime: " + costTime / 1000);
                L.i(TAG,"accTime: " + answer.getCostTime() / 1000);
                L.i(TAG,"====Quiz "+(AnswerManager.Instance.getAnswerIndex(mCurrQuizId)+1)+"stop====");
            }
            mChronometer.stop();
        }
        return answer == null ? 0 : answer.getCostTime();
    }
    
    public void start() {
        Answer answer = AnswerManager.Instance.getAnswer(mCurrQuizId);
        QuizMode currQuizMode = QuizModeHolder.getCurrQuizMode();
        // Starts only when stopped and the quiz has an Answer, and only in test mode or for a quiz
        // not yet answered; reading mode never starts it.
        if (!mIsRunning && answer != null) {
            if (QuizMode.TEST == currQuizMode || !answer.hasAnswered()) {
                if (QuizMode.READING != currQuizMode) {
                    mIsRunning = true;
                    mLastestIn = SystemClock.elapsedRealtime();
                    // Resuming after a stop shifts the base forward by the paused gap so the
                    // display continues where it stopped: with base 10000, a stop at 25000 and a
                    // restart at 40000, the new base is 25000 and the clock reads 15 s at 40000.
                    if (0 != mLastestOut) {
                        long base = mChronometer.getBase();
                        base += mLastestIn - mLastestOut;
                        L.i(TAG,"====Quiz "+(AnswerManager.Instance.getAnswerIndex(mCurrQuizId)+1)+"start====");
                        L.i(TAG,"mLastestIn: " + mLastestIn/1000);
                        L.i(TAG,"mLastestOut: " + mLastestOut / 1000);
                        L.i(TAG,"old base: " + mChronometer.getBase() / 1000);
                        L.i(TAG,"new base: " + base / 1000);
                        L.i(TAG,"====Quiz "+(AnswerManager.Instance.getAnswerIndex(mCurrQuizId)+1)+"start====");
                        mChronometer.setBase(base);
                    } else {
                        // With no earlier stop, the base is placed mBase before now.
                        mChronometer.setBase(SystemClock.elapsedRealtime() - mBase);
                    }
                    mChronometer.start();
                }
            }
        }
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        mCurrQuizId = quizIds.get(currIndex);

        // A new quiz list clears both stamps so the next start rebases from mBase; the chronometer
        // itself is rebased only once the view exists.
        reset();
    }

    private void reset() {
        mLastestOut = 0;
        mLastestIn = 0;
        if(mChronometer != null)
        {
            long base = SystemClock.elapsedRealtime() - mBase;
            mChronometer.setBase(base);
        }
    }

    @Override
    public void onQuizChanged(int currIndex, int quizId) {
        // stop() must run while mCurrQuizId still names the old quiz, so the stretch is charged to
        // the old Answer.
        stop();
        mCurrQuizId = quizId;
        start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A shown dialog stops the clock and dismissing it restarts it, still subject to start()'s
        // mode and answered checks.
        mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
        start();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        stop();
        L.i(TAG, "onShow");
    }

    @Override
    public void onModeChanged(QuizMode currQuizMode) {
        // Modes other than PRACTICE and READING leave both the icon and the clock as they are.
        switch (currQuizMode) {
            case PRACTICE:
                mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
                start();
                break;
            case READING:
                mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0, 0, 0);
                stop();
                break;
            default:
                break;
        }
    }
    
}
