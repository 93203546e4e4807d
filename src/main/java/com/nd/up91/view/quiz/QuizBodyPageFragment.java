/*
 * Shows one quiz as a single page. A loader, keyed by the quiz id, fetches the quiz. When it
 * arrives, the header web view, the sub-quiz list adapter and the footer's explanation are filled,
 * and the quiz timer starts. The injected QuizPresentationPolicy decides whether the submit button
 * and the explanation are visible, whether the quiz submits directly from the list, and whether
 * test mode is on. A submit prepares and judges the answer through AnswerManager and refreshes the
 * page. When a timer is set, it also stops the timer and uploads the answer. The page then either
 * navigates on or scrolls back to the top. The timer, navi callback and policy setters must be
 * called before onActivityCreated, because the adapter and the loaded-quiz handling read the
 * policy.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomEnhanceWebView;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.exception.IllegalAnswerException;
import com.up91.android.domain.quiz.Quiz;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.ToastHelper;

public class QuizBodyPageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Quiz>, View.OnClickListener,
        SubQuizListAdapter.OnSubmitDirectlyListener, OnModeChangedListener {
    private static final String TAG = "QuizBodyPageFragment";
    /**
     * The what-code for messages posted to mHandler; each such message carries the GuideInfo to
     * show in msg.obj.
     */
    private static final int MSG_SHOW_GUIDE = 1;

    /**
     * Called after a submit in test mode to move on; it must be set before any test-mode submit.
     */
    public interface NaviCallback {
        void navi();
    }

    /**
     * The bundle key used both in the fragment's arguments and in the loader's args.
     */
    private static final String QUIZ_ID = "quizId";

    // 当前题
    private Quiz mQuiz;

    private ListView mLVSubQuiz;
    private CustomEnhanceWebView mWVQuizBody;
    private Button mBtnSubmit;
    private View mAreaExplanation;
    private CustomEnhanceWebView mWVExplanation;

    // 用于控制行为的辅助类
    private QuizTimer mQuizTimer;
    private NaviCallback mNaviCallback;
    /**
     * Must be set before onActivityCreated, which passes it to the adapter; refresh, submit and
     * handleLoaded all read it.
     */
    private QuizPresentationPolicy mQuizPresentationPolicy;

    private SubQuizListAdapter mSubQuizListAdapter;

    /**
     * @param quizId 题ID
     * @return QuizBodyPageFragment实例
     */
    public static QuizBodyPageFragment newInstance(int quizId) {
        QuizBodyPageFragment f = new QuizBodyPageFragment();

        // The id is stored in the arguments rather than in a field so that it survives the system
        // recreating the fragment; onActivityCreated reads it back.
        Bundle args = new Bundle();
        args.putInt(QUIZ_ID, quizId);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_body_page, container, false);
        mLVSubQuiz = (ListView) v.findViewById(R.id.lv_quiz_body_page);

        // Header
        View vHeader = inflater.inflate(R.layout.quiz_body_page_header, mLVSubQuiz, false);
        mWVQuizBody = (CustomEnhanceWebView) vHeader.findViewById(R.id.wv_quiz_complexbody);

        // Footer
        View vFooter = inflater.inflate(R.layout.quiz_body_page_footer, mLVSubQuiz, false);
        mBtnSubmit = (Button) vFooter.findViewById(R.id.btn_quiz_submit);
        mBtnSubmit.setOnClickListener(this);
        mAreaExplanation = vFooter.findViewById(R.id.area_quiz_answer_and_explanation);
        mWVExplanation = (CustomEnhanceWebView) vFooter
                .findViewById(R.id.wv_quiz_explanation_content);

        // Header and footer are added as non-selectable, and before onActivityCreated sets the
        // adapter, which older ListView versions require.
        mLVSubQuiz.addHeaderView(vHeader, null, false);
        mLVSubQuiz.addFooterView(vFooter, null, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no quiz; handleLoaded gives it one once the loader delivers.
        mSubQuizListAdapter = new SubQuizListAdapter(getActivity(), null, mQuizPresentationPolicy);
        mLVSubQuiz.setAdapter(mSubQuizListAdapter);
        loadQuiz(getArguments().getInt(QUIZ_ID));
    }

    public void setQuizTimer(QuizTimer quizTimer) {
        this.mQuizTimer = quizTimer;
    }

    public void setNaviCallback(NaviCallback naviCallback) {
        this.mNaviCallback = naviCallback;
    }

    private void notifyStart() {
        if (null != mQuizTimer) {
            mQuizTimer.start(mQuiz);
        }
    }

    /**
     * 测试模式下 不停止计时器, 返回当前用时
     */
    private long notifyStop() {
        // mQuizTimer is used without a null check, so callers must check it first, as submit does.
        return mQuizPresentationPolicy.isTestMode() ? mQuizTimer.getCostTime(mQuiz) : mQuizTimer
                .stop(mQuiz);
    }

    public void setQuizPresentationPolicy(QuizPresentationPolicy policy) {
        this.mQuizPresentationPolicy = policy;
    }

    private void loadQuiz(int quizId) {
        Bundle args = new Bundle();
        args.putInt(QUIZ_ID, quizId);
        // The quiz id doubles as the loader id, so initLoader reuses an existing loader for the
        // same quiz, for example after a configuration change, and redelivers its last result
        // instead of loading again.
        getLoaderManager().initLoader(quizId, args, this);
    }

    public Loader<Quiz> getQuizLoader() {
        // Returns null until a quiz has loaded, since the loader id is only known from mQuiz.
        return null == mQuiz ? null : getLoaderManager().getLoader(mQuiz.getId());
    }

    private void handleLoaded() {
        // Only quizzes whose base type equals 50 show their complex body in the header web view;
        // the header is hidden for all others.
        if (50 == mQuiz.getBaseQuizType()) {
            mWVQuizBody.setVisibility(View.VISIBLE);
            mWVQuizBody.setText(mQuiz.getComplexBody());
        } else {
            mWVQuizBody.setVisibility(View.GONE);
        }

        mSubQuizListAdapter.setQuiz(mQuiz);
        // The adapter calls onSubmitDirectly only when the policy allows submitting this quiz
        // directly; otherwise no listener is set.
        mSubQuizListAdapter.setOnSubmitDirectlyListener(mQuizPresentationPolicy
                .isSubmitDirectly(mQuiz) ? this : null);

        // The web view itself is always filled; whether the user sees it is decided in refresh
        // through mAreaExplanation.
        mWVExplanation.setVisibility(View.VISIBLE);
        mWVExplanation.setText(mQuiz.getExplanation());

        refresh();

        // The timer starts only after the page is fully filled.
        notifyStart();
    }

    @Override
    public void onModeChanged(QuizMode currQuizMode) {
        // A mode switch can change what the policy allows, so visibilities and rows are
        // recomputed.
        refresh();
    }

    private void refresh() {

        // Before the first load there is no quiz, so refresh does nothing.
        if (null != mQuiz) {

            // o 交卷按钮
            mBtnSubmit.setVisibility(mQuizPresentationPolicy.isSubmitVisible(mQuiz) ? View.VISIBLE
                    : View.GONE);

            // o 答案和答案解析
            mAreaExplanation
                    .setVisibility(!mQuizPresentationPolicy.isExplanationVisible(mQuiz) ? View.GONE
                            : View.VISIBLE);

            // o 更新视图
            mSubQuizListAdapter.notifyDataSetChanged();
            mLVSubQuiz.invalidate();
        }
    }

    @Override
    public void onSubmitDirectly(Quiz quiz) {
        submit(quiz);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_quiz_submit) {
            submit(mQuiz);
        }
    }

    private void submit(Quiz quiz) {
        Answer answer;
        try {
            // prepareAnswer, genActualAnswer and judge run in this order. An
            // IllegalAnswerException from any of them shows a toast asking the user to answer
            // first and ends the submit, with nothing refreshed, timed or sent.
            answer = AnswerManager.Instance.prepareAnswer(quiz);
            answer.genActualAnswer();// 生成最终答案
            answer.judge(AnswerManager.Instance, quiz);// 判断答案
        } catch (IllegalAnswerException e) {
            ToastHelper.toast(getActivity(), "作答后才可提交");
            return;
        }

        // Refreshing after judging lets the policy change what the now-answered quiz shows, such
        // as the explanation and the submit button.
        refresh();

        // Without a timer the answer is judged locally but is neither timed nor uploaded; the
        // value returned by notifyStop is not used here.
        if (null != mQuizTimer) {
            notifyStop();

            // 提交答案到服务端
            new SubmitAnswerTask((ILoading) getActivity(), answer).execute();
        }

        // Test mode moves on through the navi callback; other modes stay on the page and scroll
        // back to the top.
        if (mQuizPresentationPolicy.isTestMode()) {
            mNaviCallback.navi();
        } else {
            // Posted so that the jump to position 0, the header, runs after the list has laid out
            // the rows changed by refresh.
            mLVSubQuiz.post(new Runnable() {
                @Override
                public void run() {
                    mLVSubQuiz.setSelection(0);
                }
            });
        }
    }

    // loaders
    @Override
    public Loader<Quiz> onCreateLoader(int id, Bundle args) {
        QuizLoader loader = new QuizLoader(getActivity(), mLVSubQuiz);
        loader.setQuizId(args.getInt(QUIZ_ID));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Quiz> loader, Quiz quiz) {
        // A null result is ignored, leaving the page as it was.
        if (null != quiz) {
            mQuiz = quiz;
            // The answer for this quiz is prepared as soon as it arrives, before the adapter shows
            // it.
            AnswerManager.Instance.prepareAnswer(quiz);

            showGuide();

            handleLoaded();
        }
    }

    private void showGuide() {
        // Up to two guide messages may be queued. The subjective-topic guide is sent only for
        // non-objective quizzes, the single-choice guide for any quiz, and each only while its
        // GuideInfo says it should show.
        if (!mQuiz.isObjective() && GuideInfo.SubjectiveTopic.shouldShow()) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_GUIDE;
            msg.obj = GuideInfo.SubjectiveTopic;
            // Fragment transactions are not allowed inside onLoadFinished, so the dialog is shown
            // later from the handler.
            mHandler.sendMessage(msg);
        }
        if (GuideInfo.SingleChoice.shouldShow()) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_GUIDE;
            msg.obj = GuideInfo.SingleChoice;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onLoaderReset(Loader<Quiz> loader) {
    }

    /**
     * Static, so it holds no reference to the fragment; its quiz id must be set before loading, as
     * onCreateLoader does.
     */
    private static class QuizLoader extends SimpleLoader<Quiz> {
        private int quizId;

        public QuizLoader(Context context, View view) {
            super(context, view);
        }

        public void setQuizId(int quizId) {
            this.quizId = quizId;
        }

        @Override
        protected Quiz loadData() throws Exception {
            Quiz quiz = Quiz.loadQuiz(this.quizId);

            L.i(TAG, "quizId: " + this.quizId);

            return quiz;
        }
    }

    /**
     * Created on the main thread, so guide messages are handled there and shown through
     * GuideDlgFragment with this fragment's manager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_SHOW_GUIDE == msg.what) {
                GuideInfo guideInfo = (GuideInfo) msg.obj;
                guide(mQuiz, guideInfo);
            }
        };

        private void guide(Quiz quiz, GuideInfo guideInfo) {
            GuideDlgFragment.guide(getFragmentManager(), guideInfo);
        }
    };
}
