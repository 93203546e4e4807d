/*
 * Switches among three result pages: score summary, capability analysis and ranking. The active
 * page sits in a child container under a row of radio tabs, with an indicator line beneath the
 * selected tab. init shows the summary page at once. After layout, a posted task checks the first
 * tab, attaches the listener and sizes and places the indicator. Each later tab change moves the
 * indicator from the previous tab to the new one and replaces the container's page. Each page is
 * created on first use and kept in a field, so later switches reuse the same instance.
 */
package com.nd.up91.view.paper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomScope;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩统计页加载的内容-seg
 * 状态1： 成绩UI页
 * 状态2： 能力分析UI页
 * 状态3： 排行榜UI页
 * 
 */
public class GradeStatisticsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
	private ViewPager mViewPager;
	private RadioGroup mAreaTabs;
	private RadioButton mRbGradeResultTab;
	private RadioButton mRbCapabilityAnalysisTab;
	private RadioButton mRbGradeRankingListTab;
	private CustomScope mIndicator;
	
	private List<Fragment> mfgGradeResultDisplayPager = new ArrayList<Fragment>();
	
	private FragmentTransaction  transaction;
	
	
	private CapabilityAnalysisFragment capabilityAnalysisFragment;
	private GradeResultFragment gradeResultFragment;
	private RankingListFragment rankingListFragment;
	
	private int currIndex;
	/**
	 * The tab the indicator currently sits under; it is the starting point of the next indicator
	 * move.
	 */
	private View currView;
	private View checkedView;

	private final int TAB_INDEX0 = 0;
	private final int TAB_INDEX1 = 1;
	private final int TAB_INDEX2 = 2;
	private View targetView = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.paper_grade_statistics_content, null);
		mAreaTabs = (RadioGroup)v.findViewById(R.id.area_grade_statistic_scopes);
		mRbGradeResultTab = (RadioButton)v.findViewById(R.id.rb_grade_result);
		mRbCapabilityAnalysisTab = (RadioButton)v.findViewById(R.id.rb_grade_capability_analysis);
		mRbGradeRankingListTab = (RadioButton)v.findViewById(R.id.rb_grade_ranking_list);
		mIndicator = (CustomScope) v.findViewById(R.id.iv_grade_statistics_tab_indicator);
		// Posted so the tabs have been measured; before layout their widths and positions read as
		// zero.
		mIndicator.post(new Runnable() {
			
			@Override
			public void run() {
				ensureViewMatchTheCurrScope();
			}
		});
		init();
		return v;
	}
	
	private void setTabContent() {
	     
	
	}

	private void init(){
		// Shows the result fragment at once; the tab listener is attached only later, so checking
		// the first tab then does not trigger a second add. The pages are this fragment's children,
		// and replace drops a page restored with a re-created view.
		transaction = getChildFragmentManager().beginTransaction();
        if(gradeResultFragment == null){
        	gradeResultFragment = new GradeResultFragment();
        }
        transaction.replace(R.id.lv_grade_fragment_container, gradeResultFragment);
        transaction.commit();
        
	}

	private void ensureViewMatchTheCurrScope() {
		/**
		 * 把指示横线和当前选中的tab进行捆绑
		 */
		mRbGradeResultTab.setChecked(true);
		mAreaTabs.setOnCheckedChangeListener(this);
		// Must be set before any tab change, because onCheckedChanged passes it to indicate as the
		// tab to move from.
		currView = mRbGradeResultTab;
		//最好等待横线加载完毕后再获取,故而使用view.post()方法
		mIndicator.mTabIndicator.getLayoutParams().width = mRbGradeResultTab.getWidth();
		mIndicator.post(new Runnable() {
			@Override
			public void run() {
				// Places the line directly under the first tab's left and right edges while
				// keeping its current vertical bounds.
				mIndicator.mTabIndicator.layout(mRbGradeResultTab.getLeft(), mIndicator.mTabIndicator.getTop(), mRbGradeResultTab.getRight(), mIndicator.mTabIndicator.getBottom());
				mIndicator.mTabIndicator.invalidate();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This local variable shadows the field of the same name, so the field is never set here.
		View checkedView =  group.findViewById(checkedId);
		System.out.println("点击radioBtn mTabIndicator.getLeft()" + mIndicator.mTabIndicator.getLeft());
		mIndicator.indicate(currView, checkedView);
		currView = checkedView;
		System.out.println("调用完indicate后 mTabIndicator.getLeft()" + mIndicator.mTabIndicator.getLeft());
		switch(checkedId){
		case R.id.rb_grade_result:
			//测评结果界面
			if(gradeResultFragment == null){
	        	gradeResultFragment = new GradeResultFragment();
	        }
			transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.lv_grade_fragment_container, gradeResultFragment);
	        transaction.commit();
			break;
		case R.id.rb_grade_capability_analysis:
			//能力分析界面
			if(capabilityAnalysisFragment == null){
				capabilityAnalysisFragment = new CapabilityAnalysisFragment();
        }
			transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.lv_grade_fragment_container, capabilityAnalysisFragment);
	        transaction.commit();
			break;
		case R.id.rb_grade_ranking_list:
			//排行榜界面
			if(rankingListFragment == null){
				Activity currActivity = getActivity();
				// Falls back to 0 when the intent has no "paper_id". The ranking page receives the
				// id through its arguments bundle.
				int paperId = currActivity.getIntent().getIntExtra("paper_id", 0);
				Bundle bd = new Bundle();
				bd.putInt("paper_id", paperId);
				rankingListFragment = new RankingListFragment();
				rankingListFragment.setArguments(bd);
			}
			transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.lv_grade_fragment_container, rankingListFragment);
			transaction.commit();
			break;
		}
		
	}
}
