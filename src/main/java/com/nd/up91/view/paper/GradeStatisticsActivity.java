/*
 * Hosts the grade statistics screen. It sets the layout in onBaseCreate, then in initViews finds
 * the header fragment declared in that layout and gives it its centre title, so the layout must be
 * in place before initViews runs.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;

/**
 * 成绩发布总界面
 * 
 */
public class GradeStatisticsActivity extends BaseActivity {
	
	private CustomHeaderFragment mFgHeader;
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paper_grade_statistics);
	}

	@Override
	protected void initViews() {
		mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.grade_statist_header);
		mFgHeader.setCenterText(R.string.paper_grade_statist_header);
	}
	
	
}
