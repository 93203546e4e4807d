/*
 * Shows a paper's title, question count, total score and time limit before the user starts it,
 * then starts an AnswerPrepareTask in practice or test mode. The paper and the user's status
 * arrive as the "item" and "status" extras that PaperListFragment puts on the intent. initViews
 * reads both and fills the fields, and onClick passes the status and the paper's quiz ids to the
 * task.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.common.android.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习细节设置
 */

public class PracticePrepareActivity extends BaseActivity implements
		View.OnClickListener {
	private CustomHeaderFragment mFgHeader;
	private TextView mTvPaperTitle, mTvQuestionCount, mTvTotalScore,
			mTvCompletionMinutes;
	private TextView mTvQuestionCountUnit, mTvTotalScoreUnit,
			mTvCompletionMinutesUnit;
	private String mPaperTitle;
	private int mQuestionCount, mCompletionMinutes;
	private float mTotalScore;
	private List<Integer> mQuestionsId;
	private Button mBtnPractice, mBtnTest;
    private Paper mItemInfos;

	private Bundle mBundle;
	private int mUserAnswerStatus;
	private PaperInfos.UserStatus mStatus;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.practice_prepare);
	}

	@Override
	protected void initViews() {
		mFgHeader = (CustomHeaderFragment) getSupportFragmentManager()
				.findFragmentById(R.id.practice_prepare_header);
		mFgHeader.setCenterText(R.string.practice_prepare_title);

		mTvPaperTitle = (TextView) findViewById(R.id.tv_test_paper_title);
		mTvQuestionCount = (TextView) findViewById(R.id.tv_prepare_setting_questions_number);
		mTvTotalScore = (TextView) findViewById(R.id.tv_prepare_setting_score);
		mTvCompletionMinutes = (TextView) findViewById(R.id.tv_prepare_setting_test_time);

		mTvQuestionCountUnit = (TextView) findViewById(R.id.tv_prepare_question_count_unit);
		mTvTotalScoreUnit = (TextView) findViewById(R.id.tv_prepare_score_unit);
		mTvCompletionMinutesUnit = (TextView) findViewById(R.id.tv_prepare_test_time_unit);

		mBtnPractice = (Button) findViewById(R.id.btn_prepare_practice);
		mBtnTest = (Button) findViewById(R.id.btn_prepare_test);

		// A missing extra or a null paper surfaces as a NullPointerException, which is caught
		// below to show a toast and close the screen.
		try {
			mBundle = getIntent().getExtras();

			mItemInfos = (Paper) mBundle.get("item");

			mPaperTitle = mItemInfos.getTitle();
			mQuestionCount = mItemInfos.getQuizCount();
			mTotalScore = mItemInfos.getTotalScore();
			// Integer division: 5400 seconds shows 90, and anything under 60 seconds gives 0 and
			// shows the placeholder.
			mCompletionMinutes = mItemInfos.getCompletionSeconds() / 60;

			mStatus = (PaperInfos.UserStatus) mBundle.get("status");
			mUserAnswerStatus = mStatus.getStatus();

			mTvPaperTitle.setText(mPaperTitle);
			// With no questions, all three values show the placeholder and their units are hidden.
			// Otherwise, score and time each fall back to the placeholder when they are zero.
			if (mQuestionCount <= 0) {
				mTvQuestionCount.setText("暂无题目");
				mTvTotalScore.setText("暂无");
				mTvCompletionMinutes.setText("暂无");
				mTvQuestionCountUnit.setVisibility(View.GONE);
				mTvTotalScoreUnit.setVisibility(View.GONE);
				mTvCompletionMinutesUnit.setVisibility(View.GONE);
			} else {
				mTvQuestionCount.setText(String.valueOf(mQuestionCount));
				if (0 != mTotalScore) {
					// The score is truncated, so 99.5 shows as 99.
					mTvTotalScore.setText(String.valueOf((int) mTotalScore));
				} else {
					mTvTotalScore.setText("暂无");
					mTvTotalScoreUnit.setVisibility(View.GONE);
				}
				if (mCompletionMinutes != 0) {
					mTvCompletionMinutes.setText(String
							.valueOf(mCompletionMinutes));
				} else {
					mTvCompletionMinutes.setText("暂无");
					mTvCompletionMinutesUnit.setVisibility(View.GONE);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			ToastHelper.toast(this, e.getMessage());
			this.finish();
		}
		mBtnPractice.setOnClickListener(this);
		mBtnTest.setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		GuideDlgFragment.guide(getSupportFragmentManager(),
				GuideInfo.PaperPracticePrepare);
	}

    private ArrayList<Integer> getQuizIds() {
        // Returns null when no paper was read. The list is cast, so getQuizIds on the paper must
        // return an ArrayList.
        return mItemInfos != null ? (ArrayList<Integer>) mItemInfos.getQuizIds() : null;
    }

	@Override
	public void onClick(View v) {
		// The button id picks the mode; any other view leaves it null.
		QuizMode mode = null;
		switch (v.getId()) {
		case R.id.btn_prepare_test:
			mode = QuizMode.TEST;
			break;
		case R.id.btn_prepare_practice:
			mode = QuizMode.PRACTICE;
			break;
		}
        new AnswerPrepareTask(mStatus, mode, getQuizIds(), this, true).execute();
	}
}
