/*
 * Lists per-catalog results for a finished paper, one row per catalog with its title and a
 * formatted line of rates. The statistics arrive as a PaperStatistics in the hosting activity's
 * intent extras. Its catalog stats feed an adapter that is attached once the activity exists. The
 * adapter's constructor writes the resources and the detail pattern into this fragment's fields,
 * so the pattern is ready before any row is drawn.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.PaperStatistics;
import com.up91.android.domain.PaperStatistics.CatalogStat;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

/**
 * 章节知识点分析
 * 
 */
public class CapabilityAnalysisFragment extends ListFragment {

	private Bundle mBundle;
	private PaperStatistics mGradeResultInfo;
	private CapabilityAnalysisAdapter mAdapter;
	private ListView mListView;
	private Resources mRes;
	private String mCatalogDetailPattern;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paper_capability_analysis_list, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Precondition: the launching intent carries extras with a PaperStatistics under
		// "paper_statistics_info". Otherwise the lookups on the next lines fail with a null
		// reference.
		mBundle = getActivity().getIntent().getExtras();
		mGradeResultInfo = (PaperStatistics) mBundle.get("paper_statistics_info");
		List<CatalogStat> catalogStats = mGradeResultInfo.getCatalogStats();
		mAdapter = new CapabilityAnalysisAdapter(getActivity(), catalogStats);
		getListView().setAdapter(mAdapter);
	}
	
	private class CapabilityAnalysisAdapter extends SimpleListAdapter<CatalogStat> {

		public CapabilityAnalysisAdapter(Context context, List<CatalogStat> data) {
			super(context, data);
			// These assignments go to the outer fragment's fields, not to the adapter.
			mRes = context.getResources();
			mCatalogDetailPattern = mRes.getString(R.string.paper_capability_analysis_catalog_detail);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh row gets its two text views looked up once and cached in its tag. A recycled
			// row reuses the cached holder instead of searching the view tree again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.paper_capability_analysis_list_item, null);
				holder = new ViewHolder();
				holder.tvCatalogTitle = (TextView) convertView.findViewById(R.id.tv_capability_analysis_catalog_title);
				holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_capability_analysis_catalog_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CatalogStat catalogStat = (CatalogStat) getItem(position);
			// A null entry leaves a recycled row showing the texts of whatever item it last
			// displayed.
			if (catalogStat != null) {
				holder.tvCatalogTitle.setText(catalogStat.getCatalogTitle());
				// Both rates are scaled by 100 before formatting, so a rate of 0.75 reaches the
				// pattern as 75. The pattern must hold two specifiers that accept these values.
				holder.tvDetail.setText(String.format(mCatalogDetailPattern, 
													  catalogStat.getUserCorrectRate() * 100,
													  catalogStat.getAverageCorrectRate() * 100));
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvCatalogTitle;
			TextView tvDetail;
		}
	}
	
}
