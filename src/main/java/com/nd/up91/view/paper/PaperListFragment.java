/*
 * Shows a paged list of exam papers filtered by area, year and bank, and routes a tap on a paper
 * by the user's answer status. onResume starts a FilterInfosTask in Init mode that restores the
 * saved filter, doFilterSearch starts one in Filter mode, and onScroll starts one in Scroll mode
 * when the last row comes into view and more papers remain. Each finished load goes to
 * changePaperListContent, which resets or extends the shared PaperInfos page cache and the
 * adapter; dealWithFootview then decides whether the loading footer stays. The filter values and
 * page index are static fields shared by every instance, and mIsLoading keeps a second scroll load
 * from starting while one is running.
 */
package com.nd.up91.view.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.home.PromptLoginDlgFragment;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.PaperPrime;
import com.nd.up91.view.quiz.QuizMode;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.RecentRec;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.NetworkException;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class PaperListFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Filter metadata, set only by an Init load; setEmptyResultText needs it to turn ids into
	 * names and does nothing while it is null.
	 */
	private ModuleType moduleType;
	private PaperInfosAdapter mPinfosAdapter;
	private View mLoadingView, mErrorView;
	private TextView mTvInfo;
	private ListView mLvView;
	private static SPrefHelper mSPrefHelper;
	/**
	 * Row padding in pixels used by the adapter; the left value is also the gap between a status
	 * icon and the title.
	 */
	private final int mPaddingLeft = 10;
	private final int mPaddingTop = 14;
	private final int mPaddingRight = 10;
	private final int mPaddingBottom = 14;

	/**
	 * Current filter and page. They are static, so they outlive this fragment, and doFilterSearch
	 * compares the next request against them.
	 */
	private static int mAreaId = 0;
	private static int mYear = 0;
	private static int mBankId = 0;
	private static int mPageIndex = 0;
	/**
	 * Page size for every request; getView relies on each cached page holding this many entries to
	 * find a row's status.
	 */
	private static final int mDefaultPageSize = 10;

	private static final String DATA_FILTER_EMPTY_MSG = "查询内容不存在";

	private int mLast_item_position;
	/**
	 * mIsLoading stays true from creation until a load ends, so no scroll load starts before the
	 * first results arrive. mIsAll is set by dealWithFootview once every paper is in the adapter.
	 */
	private boolean mIsLoading;
	private boolean mIsAll;

	/**
	 * Mode of the last finished load; changePaperListContent reads it to choose between replacing
	 * and appending.
	 */
	private PaperFilterStatus mPaperFilterStatus;
	private PaperStatus mPaperStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paperinfo_list, null);

		// 初始化试卷信息列表
		PaperInfos.resetPaperInfos();
		// Clears the statics left by an earlier instance, so the first doFilterSearch is not taken
		// for a repeat of an old query.
		mAreaId = 0;
		mYear = 0;
		mBankId = 0;
		mPageIndex = 0;
		mIsLoading = true;
		mIsAll = false;
		mLoadingView = inflater.inflate(R.layout.list_page_load, null);
		mLvView = (ListView) v.findViewById(R.id.lv_paper_infos);
		mLvView.setOnItemClickListener(this);
		mLvView.setOnScrollListener(this);
		mPinfosAdapter = new PaperInfosAdapter(getActivity(), null);
		// Adding the footer before setAdapter makes the ListView wrap the adapter, so the footer
		// can be added and removed later. It is taken off again until dealWithFootview finds more
		// papers to fetch.
		mLvView.addFooterView(mLoadingView);
		mLvView.setAdapter(mPinfosAdapter);
		mLvView.removeFooterView(mLoadingView);

		// 填充没有数据时的错误View
		mErrorView = v.findViewById(R.id.ll_refilter);
		mTvInfo = (TextView) v.findViewById(R.id.tv_paperinfos_msg);

		mSPrefHelper = new SPrefHelper(getActivity(), "filter");

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 0 from the saved filter and replaces whatever was listed.
		mPageIndex = 0;
		new FilterInfosTask((ILoading) getActivity(), true)
				.execute(PaperFilterStatus.Init);
	}

	/**
	 * 跳转具体设置
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 游客需先登录
		if (User.isGuest()) {
			// The login prompt requires a listener, but nothing is refreshed after login, and the
			// tap itself is dropped.
			PromptLoginDlgFragment.RefreshFragmentListener listener = new PromptLoginDlgFragment.RefreshFragmentListener() {
				@Override
				public void refreshFragment() {

				}
			};

			PromptLoginDlgFragment.newInstance(
					getActivity().getClass().getName(), listener)
					.show(getFragmentManager(), null);

			return;
		}

		if (mPinfosAdapter.getItem(position) != null) {
			Intent intent = new Intent();
			Class<? extends Activity> cls = null;

			// The row's status comes from the holder that getView filled, so it matches the cached
			// page entry for this position.
			PaperInfosAdapter.ViewHolder holder = (PaperInfosAdapter.ViewHolder) view
					.getTag();
			Paper item = (Paper) mPinfosAdapter.getItem(position);

			// 用户答题状态
			PaperInfos.UserStatus userStatus = holder.userStatus;

			// 缓存RootCatalogName
			RecentRec.cacheRootCatalogName(item.getTitle());

			// 试卷对象信息
			PaperPrime paperPrime = new PaperPrime(userStatus.getPaperId());
			paperPrime.setCompletionSeconds(item.getCompletionSeconds()); // 考试的最长时间(秒)
			paperPrime.setTotalScore(item.getTotalScore());
			paperPrime.setQuizCount(item.getQuizCount());
			paperPrime.setQuizIds(item.getQuizIds());

			// Only status 0 sets cls, opening PracticePrepareActivity, which reads the "item" and
			// "status" extras. Status 1 resumes answering in the mode PaperMemo last stored,
			// status 2 loads the paper's statistics, and any other value does nothing.
			switch (userStatus.getStatus()) {
			case 0:
				// 未做过---->练习准备画面
				cls = PracticePrepareActivity.class;
				intent.putExtra("item", item);
				intent.putExtra("status", userStatus);
				break;
			case 1:
				// 做了未完成----> 继续答题
				QuizMode mode = new PaperMemo(item.getId()).getLastMode();
				AnswerPrepareTask task = new AnswerPrepareTask(userStatus,
						mode, item.getQuizIds(), (ILoading) getActivity(), true);
				task.setCallback(new AnswerPrepareTask.Callback() {
					@Override
					public void onNavi2Quiz(Intent intent) {
						startActivity(intent);
					}
				});
				task.execute();
				break;
			case 2:
				// 已经完成 ----> 查看试卷统计信息
				new PaperStatisticsLoadTask((ILoading) getActivity(), true)
						.execute(item.getId());
				break;
			}
			if (cls != null) {
				intent.setClass(getActivity(), cls);
				startActivity(intent);
			}
		}
	}

	public static PaperInfos getPaperInfosByConditions(int areaId, int year,
			int bankId, int pageIndex, int pageSize) {
		return PaperInfos.load(areaId, year, bankId, pageIndex, pageSize);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// While the footer is present, this index equals totalItemCount - 1 only when the footer
		// itself is visible.
		mLast_item_position = firstVisibleItem + visibleItemCount - 1;

		if (mLast_item_position == totalItemCount - 1) {
			if (!mIsLoading && PaperInfos.paperInfos.size() > 0) {
				int totalPapers = PaperInfos.paperInfos.get(0).getTotalCount(); // 试卷总数
				// The footer counts as an item until mIsAll is set, so it is subtracted to get the
				// number of papers shown.
				int remaining = mIsAll ? totalItemCount : totalItemCount - 1;
				if (totalPapers > remaining) {
					mIsLoading = true;
					// Turns the last row into the next page number. With 10 papers and a footer,
					// the footer sits at 10, so (10 - 1) / 10 + 1 = 1. With 20 papers the result
					// is (20 - 1) / 10 + 1 = 2.
					mPageIndex = (mLast_item_position - 1) / mDefaultPageSize + 1;
					new FilterInfosTask((PaperInfosActivity) getActivity(),
							false).execute(PaperFilterStatus.Scroll);
				}
			}
		}
	}

	/**
	 * A request equal to the current static filter and page only shows a toast; anything else
	 * starts a Filter load that replaces the list. The static fields change when that load runs,
	 * not here.
	 */
	public void doFilterSearch(PaperFilterStatus paperFilterStatus, int areaId,
			int year, int bankId, int pageIndex, int pageSize) {
		// 条件与上次查询相同时只给出提示
		if (areaId == mAreaId && year == mYear && bankId == mBankId
				&& pageIndex == mPageIndex) {
			ToastHelper.toast(getActivity(), R.string.paper_filter_info);
		} else {
			new FilterInfosTask((PaperInfosActivity) getActivity(), true)
					.execute(paperFilterStatus, areaId, year, bankId,
							pageIndex, pageSize);
		}
	}

	private class FilterInfosTask extends
			SimpleAsyncTask<Object, Integer, PaperInfos> {
		/** This load's status; onUI hands it to changePaperListContent on the main thread. */
		private PaperFilterStatus mStatus;

		public FilterInfosTask(ILoading loading, boolean showLoading) {
			super(loading, showLoading);
		}

		@Override
		protected PaperInfos onLoad(Object... params) throws Exception {
			PaperInfos result = null;
			// Cleared so that dealWithFootview decides it again from this load's results.
			mIsAll = false;

			// params[0] is the load mode. Only a Filter load reads params[1] to params[4] as area,
			// year, bank and page index; a Scroll load keeps the mPageIndex that onScroll set.
			mStatus = (PaperFilterStatus) params[0];
			switch (mStatus) {
			case Init: // init data
				// Init also fetches the filter metadata and restores the filter saved in the
				// "filter" preferences, keeping the page index that onResume set to 0.
				moduleType = ModuleType.loadPaperExamModuleType();
				mAreaId = mSPrefHelper.getInt(ModuleType.generateKey("areaId"));
				mYear = mSPrefHelper.getInt(ModuleType.generateKey("year"));
				mBankId = mSPrefHelper.getInt(ModuleType.generateKey("bankType"));
				break;
			case Filter: // 开始筛选时恢复pageIndex
				mAreaId = (Integer) params[1];
				mYear = (Integer) params[2];
				mBankId = (Integer) params[3];
				mPageIndex = (Integer) params[4];
				break;
			}
			try {
				result = getPaperInfosByConditions(mAreaId, mYear, mBankId,
						mPageIndex, mDefaultPageSize); // 默认每页返回的条数
			} catch (NetworkException e) {
				// A failed Init or Filter load is rethrown so that onHandleError shows the empty
				// state. A failed Scroll load yields null and leaves the list unchanged.
				if (mStatus.equals(PaperFilterStatus.Init)
						|| mStatus.equals(PaperFilterStatus.Filter)) {
					throw e;
				}
			}

			return result;
		}

		@Override
		protected void onUI(PaperInfos result) {
			mPaperFilterStatus = mStatus;
			// A null result changes nothing on screen, but mIsLoading is still cleared so that a
			// later scroll can try again.
			if (result != null) {
				if (result.getItems().size() == 0) { // 条件筛选没有信息
					mPaperStatus = PaperStatus.Empty;
					changePaperStates(mPaperStatus);
				} else if (result.getItems().size() > 0) {
					mPaperStatus = PaperStatus.Exist;
					changePaperStates(mPaperStatus);
					changePaperListContent(result);
				}
			}
			mIsLoading = false;
		}

		@Override
		protected void onHandleError(String errorMsg) {
			super.onHandleError(errorMsg);
			ToastHelper.toast(getActivity(), DATA_FILTER_EMPTY_MSG);
			changePaperStates(PaperStatus.Empty);
			mIsLoading = false;
		}
	}

	/**
	 * Init and Filter empty the page cache and replace the adapter data, so both start over at
	 * page 0. Scroll keeps both and appends, so cache page n stays aligned with adapter rows n*10
	 * to n*10+9.
	 */
	private void changePaperListContent(PaperInfos result) {
		switch (mPaperFilterStatus) {
		case Init:
			PaperInfos.resetPaperInfos();
			break;
		case Filter:
			PaperInfos.resetPaperInfos();
			break;
		case Scroll:
			break;
		default:
			break;
		}

		switch (mPaperFilterStatus) {
		case Init:
			PaperInfos.addInfos(result);
			mPinfosAdapter.setData(result.getItems());
			mPinfosAdapter.notifyDataSetChanged();
			dealWithFootview();
			break;
		case Filter:
			PaperInfos.addInfos(result);
			mPinfosAdapter.setData(result.getItems());
			mPinfosAdapter.notifyDataSetChanged();
			dealWithFootview();
			break;
		case Scroll:
			PaperInfos.addInfos(result);
			mPinfosAdapter.appendData(result.getItems());
			mPinfosAdapter.notifyDataSetChanged();
			dealWithFootview();
			break;
		}
	}

	/**
	 * Compares the total reported by the first cached page with the adapter's row count. With
	 * fewer rows it adds the footer if it is absent. With all rows it removes the footer and sets
	 * mIsAll, or only sets mIsAll when there was no footer. For a total of 25, 20 rows keep the
	 * footer and 25 rows remove it.
	 */
	private void dealWithFootview() {
		if (mLvView.getFooterViewsCount() == 0
				&& PaperInfos.paperInfos.size() > 0
				&& PaperInfos.paperInfos.get(0).getTotalCount() > mPinfosAdapter
						.getCount()) {
			mLvView.addFooterView(mLoadingView);
		} else if (mLvView.getFooterViewsCount() > 0
				&& PaperInfos.paperInfos.size() > 0
				&& PaperInfos.paperInfos.get(0).getTotalCount() <= mPinfosAdapter
						.getCount()) {
			mLvView.removeFooterView(mLoadingView);
			mIsAll = true;
		} else if (PaperInfos.paperInfos.size() > 0
				&& PaperInfos.paperInfos.get(0).getTotalCount() <= mPinfosAdapter
						.getCount()) {
			mIsAll = true;
		}
	}

	private class PaperInfosAdapter extends SimpleListAdapter<Paper> {
		/**
		 * The in-progress icon's width also sets the indent of rows that show no icon.
		 */
		Drawable icon_doing = getResources().getDrawable(
				R.drawable.paper_infos_doing);
		Drawable icon_finish = getResources().getDrawable(
				R.drawable.paper_infos_finish);

		public PaperInfosAdapter(Context context, List<Paper> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.paperinfo_list_item,
						null);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_paper_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// fill the data to listview item
			Paper paper = (Paper) getItem(position);

			// A row's status is found by page and offset in the cache: position 13 reads page 13 /
			// 10 = 1, entry 13 % 10 = 3. With an empty cache, the title and holder status are left
			// as they were.
			if (PaperInfos.paperInfos.size() > 0) {
				PaperInfos.UserStatus userStatus = PaperInfos.paperInfos
						.get(position / mDefaultPageSize).getUserStatus()
						.get(position % mDefaultPageSize);

				holder.userStatus = userStatus;

				holder.tvTitle.setText(paper.getTitle());

				switch (userStatus.getStatus()) {
				case 0:
					holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					// A row without an icon is indented by the icon width plus twice mPaddingLeft.
					// This equals the left padding, icon and drawable padding of the other rows,
					// so all titles line up.
					holder.tvTitle
							.setPadding(
									icon_doing.getIntrinsicWidth()
											+ (2 * mPaddingLeft),
									mPaddingTop, mPaddingRight, mPaddingBottom);
					break;
				case 1:
					holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
							icon_doing, null, null, null);
					holder.tvTitle.setPadding(mPaddingLeft, mPaddingTop,
							mPaddingRight, mPaddingBottom);
					holder.tvTitle.setCompoundDrawablePadding(mPaddingLeft);
					break;
				case 2:
					holder.tvTitle
							.setCompoundDrawablesWithIntrinsicBounds(
									icon_finish, null, null, null);
					holder.tvTitle.setPadding(mPaddingLeft, mPaddingTop,
							mPaddingRight, mPaddingBottom);
					holder.tvTitle.setCompoundDrawablePadding(mPaddingLeft);
					break;
				}
			}
			return holder.tvTitle;
		}

		public class ViewHolder {
			TextView tvTitle;
			PaperInfos.UserStatus userStatus;
		}
	}

	/**
	 * Shows either the list or the error view, never both; Empty also rewrites the message from
	 * the current filter.
	 */
	private void changePaperStates(PaperStatus paperStatus) {
		switch (paperStatus) {
		case Exist:
			mLvView.setVisibility(View.VISIBLE);
			mErrorView.setVisibility(View.GONE);
			break;
		case Empty:
			setEmptyResultText();
			mErrorView.setVisibility(View.VISIBLE);
			mLvView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Builds the empty-result message from the current year, area and bank. The "all" text is used
	 * for year 0 and for any id that matches no entry in moduleType. With no moduleType, the
	 * message is not touched.
	 */
	private void setEmptyResultText() {
		final String NO_INFO = getString(R.string.paper_tv_all);
		String bankName = null;
		String areaName = null;
		List<ModuleType.BankType> bankTypes;
		List<ModuleType.AreaType> areaTypes;

		if (moduleType != null) {
			bankTypes = moduleType.getBankTypes();
			areaTypes = moduleType.getFilterAreasTypes();
		} else {
			return;
		}
		
		for (ModuleType.BankType bankType : bankTypes) {
			if (mBankId == bankType.getCode()) {
				bankName = bankType.getTitle();
			}
		}
		
		for (ModuleType.AreaType areaType : areaTypes) {
			if (mAreaId == areaType.getAreaId()) {
				areaName = areaType.getAreaName();
			}
		}
		
		if(bankName == null)
			bankName = NO_INFO;
		if(areaName == null)
			areaName = NO_INFO;

		if (bankName != null && areaName != null) {
			mTvInfo.setText(String.format(
					getString(R.string.paper_tv_error_msg), mYear == 0 ? NO_INFO
							: String.valueOf(mYear), areaName, bankName));
		}
	}
}
