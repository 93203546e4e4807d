/*
 * Shows the ranking list for one paper. onActivityCreated reads "paper_id" from the arguments,
 * attaches an adapter that has no data yet and starts loader 0. The loader fetches the rows
 * through RankingItemInfo.load, and onLoadFinished hands the list to the adapter and refreshes it.
 * onCreateView caches the time format pattern, so it must run before any row is drawn. Each row
 * shows a 1-based rank, the nickname, the time as minutes and seconds, and the score, and the
 * first three ranks get a highlighted background.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.RankingItemInfo;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class RankingListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<RankingItemInfo>> {

	private RankingListAdapter mAdapter;
	private ListView mListView;
	
	private int mPaperId;
	private String mUserCostSecondsPattern;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paper_ranking_list, container, false);
		// Formatted in getView with two arguments: whole minutes, then the remaining seconds.
		mUserCostSecondsPattern = getString(R.string.paper_grade_result_user_cost_seconds);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with null data and is filled only when the loader delivers.
		mAdapter = new RankingListAdapter(getActivity(), null);
		getListView().setAdapter(mAdapter);
		// This must come before initLoader, because initLoader calls onCreateLoader at once when
		// loader 0 does not exist yet, and onCreateLoader reads mPaperId. The arguments must carry
		// "paper_id".
		mPaperId = getArguments().getInt("paper_id");
		getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public Loader<List<RankingItemInfo>> onCreateLoader(int id, Bundle args) {
		// The paper id is fixed in the loader when it is created. If loader 0 is reused later,
		// initLoader does not call this method again, so the loader keeps its first id.
		return new RankingListLoader(getActivity(), getListView(),mPaperId);
	}

	@Override
	public void onLoadFinished(Loader<List<RankingItemInfo>> loader,
			List<RankingItemInfo> data) {
		// Replaces the whole list and redraws it; rows are not merged.
		mAdapter.setData(data);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<List<RankingItemInfo>> loader) {
		
	}

	
	
	
	/*********************************
	 * 
     * ListViewAdapter
     *
     *********************************/
	private class RankingListAdapter extends SimpleListAdapter<RankingItemInfo> {

		public RankingListAdapter(Context context, List<RankingItemInfo> data) {
			super(context, data);
		}

		/**
		 * Recycles row views: a new row is inflated once and its four TextViews are cached in a
		 * ViewHolder tag, and later calls just reread the tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.paper_ranking_list_item, null);
				holder = new ViewHolder();
				holder.tvOrder = (TextView) convertView
						.findViewById(R.id.tv_ranking_list_order);
				holder.tvNickName = (TextView) convertView
						.findViewById(R.id.tv_ranking_list_user_name);
				holder.tvCostSeconds = (TextView) convertView
						.findViewById(R.id.tv_ranking_list_cost_time);
				holder.tvScore = (TextView) convertView
						.findViewById(R.id.tv_ranking_list_last_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			RankingItemInfo rankingItem = (RankingItemInfo) getItem(position);
			// A null item leaves the row's views as they were.
			if (rankingItem != null) {
				
				System.out.println("position = " + position);
				// The position in the list is the rank, so the loaded order is the ranking order:
				// position 0 shows "1".
				holder.tvOrder.setText("" + (position + 1));
				holder.tvNickName.setText(rankingItem.getNickName());
				// Splits the total seconds: for example 135 seconds gives 135 / 60 = 2 and 135 %
				// 60 = 15, which fill the pattern's two slots.
				holder.tvCostSeconds.setText(String.format(
						mUserCostSecondsPattern,
						rankingItem.getCostSeconds() / 60,
						rankingItem.getCostSeconds() % 60));
				holder.tvScore.setText(""+rankingItem.getScore());
				// Positions 0 to 2 (ranks 1 to 3) get the light background. Both branches set a
				// background, because a recycled row would otherwise keep the background of the
				// rank it showed before.
				if(position<3){
					System.out.println("position<3 enter"+"position="+position);
					holder.tvOrder.setBackgroundResource(R.drawable.bg_paper_ranking_light);
				}else{
					holder.tvOrder.setBackgroundResource(R.drawable.bg_paper_ranking_grey);
				}

			}
			return convertView;
		}

		/**
		 * Holds the child views of one row, so findViewById runs only when the row is inflated.
		 */
		private class ViewHolder {
			/**
			 * 排名
			 */
			TextView tvOrder;	
			/**
			 * 姓名
			 */
			TextView tvNickName;
			/**
			 * 用时
			 */
			TextView tvCostSeconds;
			/**
			 * 分数
			 */
			TextView tvScore;
		}
	}

	
	/**
	 * Static, so it holds no reference to the fragment. The list that loadData returns reaches
	 * onLoadFinished through the LoaderManager.
	 */
	private static class RankingListLoader extends SimpleLoader<List<RankingItemInfo>> {
		private int paperId;
		/**
		 * This constructor leaves paperId at 0.
		 */
		public RankingListLoader(Context context, View view) {
			super(context, view);
		}
		
		public RankingListLoader(Context context, View view,int paperId) {
			super(context, view);
			this.paperId = paperId;
		}
		
		@Override
		protected List<RankingItemInfo> loadData() throws Exception {
			List<RankingItemInfo> data = RankingItemInfo.load(paperId);
			return data;
		}
	}
	

}
