/*
 * Shows a user's score summary for a finished paper and offers two follow-up actions. The results
 * come from the PaperStatistics passed in the activity intent, plus locally stored paper data.
 * onCreateView binds the buttons and text views first. onActivityCreated then reads the
 * statistics, fillInData derives the time spent and the correct rate into fields, and setData
 * writes everything to the views. One button starts a reading-mode answer task over the paper's
 * quizzes; the other opens a reset confirmation dialog.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.PaperPrime;
import com.nd.up91.view.quiz.QuizMode;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.PaperStatistics;
import com.up91.android.domain.PaperStatistics.CatalogStat;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.helper.L;

import java.util.List;

/**
 * 试卷成绩结算结果
 * 
 */
public class GradeResultFragment extends Fragment implements View.OnClickListener {
	
	private static final String TAG = "GradeResultFragment";
	
	private int mPaperId;
	private PaperStatistics mGradeResultInfo;
	private PaperPrime mPaperPrime;
	
	private TextView mUserScore;
	private TextView mUserScoreRate;
	private TextView mUserCostSeconds;
	private TextView mUserCorrectRate;
	private TextView mTotalScore;
	private TextView mAvgCostSeconds;
	private TextView mTestSeconds;
	
	private SpannableString mUserCostSecond;
	private int mAvgCostSecond;
	private float mRate;

	private String mAvgCostSecondsPattern;
	private String mUserCostSecondsPattern;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paper_grade_result, null);
		v.findViewById(R.id.btn_prepare_reading).setOnClickListener(this);
		v.findViewById(R.id.btn_prepare_test).setOnClickListener(this);
		mUserScore = (TextView) v.findViewById(R.id.tv_paper_score);
		mUserScoreRate = (TextView) v.findViewById(R.id.tv_paper_avg_score);
		mUserCorrectRate = (TextView) v.findViewById(R.id.tv_paper_setting_accurate_rate);
		mTotalScore = (TextView) v.findViewById(R.id.tv_paper_total_score);
		mAvgCostSeconds = (TextView) v.findViewById(R.id.tv_paper_avg_cost_time);
		mUserCostSeconds = (TextView) v.findViewById(R.id.tv_paper_cost_time);
		mTestSeconds = (TextView) v.findViewById(R.id.tv_paper_complete_time);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Same extra key that CapabilityAnalysisFragment reads.
		mGradeResultInfo = (PaperStatistics) getActivity().getIntent().getSerializableExtra("paper_statistics_info");
		mPaperId = mGradeResultInfo.getPaperId();
		fillInData();
	}

	//提取数据
	private void fillInData() {
		PaperMemo paperMemo = new PaperMemo(mPaperId);
		// The memo keeps the last access time in milliseconds, so dividing by 1000 gives whole
		// seconds.
		int userCostSeconds = (int) (paperMemo.getLastAccTime() / 1000);
		// A zero or negative value means no usable local record. The server's figure is used
		// instead and written back in milliseconds, so later reads of the memo find it.
		if (userCostSeconds <= 0) {
			L.i(TAG, "userCostSeconds = " + userCostSeconds);
			userCostSeconds = mGradeResultInfo.getUserCostSeconds();
			paperMemo.setLastAccTime(userCostSeconds*1000);
		}
		// Marks the memo's status as 2, the same status value sent with UserStatus when reading
		// mode is prepared below.
		paperMemo.setUserStatus(2);
		// Each number is padded to two characters, so 125 seconds gives " 2 分  5 秒". The minutes
		// then occupy positions 0–1 and the seconds 5–6, which is what the two spans below cover.
		// A minute count of 100 or more is wider than two characters and shifts the seconds out of
		// their span.
		mUserCostSecond = new SpannableString(String.format("%1$2d 分 %2$2d 秒", (userCostSeconds / 60), (userCostSeconds % 60)));
		
		// The second argument makes the size 24 in density-independent pixels, so the enlarged
		// digits scale with screen density.
		mUserCostSecond.setSpan(new AbsoluteSizeSpan(24, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		mUserCostSecond.setSpan(new AbsoluteSizeSpan(24, true), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		
		mPaperPrime = new PaperPrime(mPaperId);
		int count = mPaperPrime.getQuizCount();
	    int correctSum = 0;
		// Correct answers are summed over all catalogs and divided by the paper's quiz count. For
		// example, 18 correct out of 20 gives 0.9, which is shown as "90.0%". A count of zero
		// yields 0 instead of a float division that would produce NaN or infinity.
		for (CatalogStat stat : mGradeResultInfo.getCatalogStats()) {
			correctSum += stat.getUserCorrectCount();
		}
		mRate = (0 == count ) ? 0 : (1.0f*correctSum / count);
		mAvgCostSecond = mGradeResultInfo.getAvgCostSeconds();
		setData();
	}

	//展示数据
	private void setData() {
		mUserScore.setText(mGradeResultInfo.getUserScore() + "");
		mUserScoreRate.setText(mGradeResultInfo.getAvgScore()+ "%");
		mUserCostSeconds.setText(mUserCostSecond);
		mUserCorrectRate.setText(String.format("%.1f%%", mRate * 100));
		// The cast drops any fractional part of the total score.
		mTotalScore.setText((int) mPaperPrime.getTotalScore() +"分");
		mAvgCostSeconds.setText(String.format("%1$2d分%2$2d秒", (mAvgCostSecond / 60), (mAvgCostSecond % 60)));
		mTestSeconds.setText((mPaperPrime.getCompletionSeconds()/60) +"分钟");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_prepare_reading:
			// Prepares reading mode over all of the paper's quiz ids. The host activity must
			// implement ILoading, or the cast throws.
			List<Integer> quizIds = mPaperPrime.getQuizIds();
			new AnswerPrepareTask(
					new PaperInfos.UserStatus(mPaperId, 2),
					QuizMode.READING, quizIds, (ILoading) getActivity(), true).execute();
			break;		
			
		case R.id.btn_prepare_test:
			// Restarting the test goes through a confirmation dialog rather than starting
			// directly.
			PaperResetConfirmDialogFragment.newInstance(mPaperId)
				.show(getFragmentManager(), null);
			break;

		default:
			break;
		}

	}

	
}
