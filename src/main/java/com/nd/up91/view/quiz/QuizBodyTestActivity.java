/*
 * Applies the current quiz theme and layout, then opens the quiz setting dialog anchored at the
 * bottom as soon as the views are set up.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.view.Gravity;

import com.nd.up91.p12.R;
import com.up91.common.android.BaseActivity;

public class QuizBodyTestActivity extends BaseActivity {
    private QuizBodyFragment mFgQuizBody;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The theme must be set before setContentView so the inflated views use it.
        setTheme(QuizSettingFragment.getCurrTheme());
        setContentView(R.layout.quiz_test_body);
    }

    @Override
    protected void initViews() {
        int[] coordinate = new int[]{0, 0};
        // The setting dialog is shown at coordinate (0, 0).
        QuizSettingFragment fgQuizSetting = QuizSettingFragment.newInstance(Gravity.BOTTOM, coordinate, true);
        fgQuizSetting.show(getSupportFragmentManager(), "");
    }
}
