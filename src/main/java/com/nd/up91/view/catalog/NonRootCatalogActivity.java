/*
 * Shows the levels below one catalog as pages of a ViewPager, with one NonRootCatalogFragment per
 * level, starting from the level passed in the intent. The adapter stores each fragment by its
 * level, and a stored fragment counts as a page only while its level is under firstLevel +
 * totalCount. Stepping into a child level appends a page, and stepping back up more than one level
 * trims the trailing pages. Fragments are linked to one another, to the scope fragment and to this
 * activity when appended, and unlinked when removed. Picking an exercise or test trims the pager
 * and opens QuizActivity for a result, after which every remaining level reloads.
 */
package com.nd.up91.view.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.AnswerSpecDAO;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.RecentRec;
import com.up91.common.android.helper.L;

/**
 * 非根目录的Catalog显示
 * 
 */
public class NonRootCatalogActivity extends BaseActivity 
	implements	CatalogFragment.OnStepIntoNextLevelListener, CatalogFragment.OnStepIntoDetailListener, ViewPager.OnPageChangeListener {	
	/**
	 * 默认顶层Catalog中第几级从1开始
	 */
	private static final int DEFAULT_LEVEL = 1;
	
	private CustomHeaderFragment mFgHeader;
	
	private CatalogScopeFragment mFgCatalogScope;
	
	private ViewPager mAreaNonRootCatalogs;
	
	private NonRootCatalogsAdapter mNonRootCatalogsAdapter;
	
	private Catalog mParentCatalog;
	
	/**
	 * Level of the first page. It comes from the "catalog_level" extra and falls back to 1 when
	 * the extra is absent, as when RootCatalogFragment opens this screen.
	 */
	private int mStartLevel = DEFAULT_LEVEL;
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.non_root_catalog);
	}

	@Override
	protected void initViews() {
		// The "catalog" extra must be present: its name is the first header title, and it becomes
		// the catalog of the first page.
		mParentCatalog = (Catalog)getIntent().getSerializableExtra("catalog");
		mStartLevel = getIntent().getIntExtra("catalog_level", DEFAULT_LEVEL);
		L.i(getClass(), "mStartLevel: " + mStartLevel);
		
		mFgHeader = (CustomHeaderFragment)getSupportFragmentManager().findFragmentById(R.id.header);
		mFgHeader.setCenterText(mParentCatalog.getName());
		mFgCatalogScope = (CatalogScopeFragment)getSupportFragmentManager().findFragmentById(R.id.area_catalog_scope);
		mAreaNonRootCatalogs = (ViewPager)findViewById(R.id.area_non_root_catalog);
		
		mNonRootCatalogsAdapter = new NonRootCatalogsAdapter(getSupportFragmentManager(), mStartLevel);
		mAreaNonRootCatalogs.setAdapter(mNonRootCatalogsAdapter);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		// The listener is set before the first page exists. Passing mStartLevel - 1 makes
		// handlePagerLength see an empty pager (level + 1 == mStartLevel + 0), so exactly one page
		// is appended at mStartLevel.
		mAreaNonRootCatalogs.setOnPageChangeListener(this);
		//第一次增加第1级
		onStepIntoNextLevel(mParentCatalog, mStartLevel - 1);
	}
	
	//#region InitActivity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 某些情况下不需要刷新树，例如结局（总结）页点击再次测试 */
		boolean skipRefresh = (data != null) && !data.getBooleanExtra("catalog_refresh", true);
		if(!skipRefresh) {
			/* 回题后刷新 */
			reloadAllLevelCatalogs();
		}
	}
	//#endregion
	
	//#region ViewPager Listeners Implements
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The header follows swipes by showing the catalog name of the page's fragment.
		String currTitle = ((CatalogFragment)mNonRootCatalogsAdapter.getItem(position)).getCatalog().getName();
		mFgHeader.setCenterText(currTitle);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	//#endregion
	
	//#region Catalog Listeners Implements
	/**
	 * 步进下一级Catalog
	 */
	@Override
	public void onStepIntoNextLevel(Catalog catalog, int level) {
		/* 处理Pager里Item的长度 */
		handlePagerLength(catalog, level);
		// The count must change before the notify, because setCurrentItem clamps to the count the
		// pager already knows.
		mNonRootCatalogsAdapter.notifyDataSetChanged();
		// The level is used directly as the page index; with start level 1, the child appended at
		// level n + 1 sits at page n.
		mAreaNonRootCatalogs.setCurrentItem(level, true);
		mFgHeader.setCenterText(catalog.getName());
	}

	/**
	 * 步进到练习或测试
	 */
	@Override
	public void onStepIntoDetail(Catalog catalog, int level) {
		/* 如果处在非最后一级，而点击的是练习或测试，需要划到最后一级 */
		if(level < mNonRootCatalogsAdapter.getCount()) {
			/* 移除level+1后面的所有页面 */
			mNonRootCatalogsAdapter.removePages(level + 1);
		}
		
		// When level is below the count, the deeper pages are already gone; start level 1 with
		// levels 1 to 3 and a detail at level 2 leaves count 2. The notify lets getItemPosition
		// drop them.
		mNonRootCatalogsAdapter.notifyDataSetChanged();
		
		/* 启动做题 */
		navi2Quiz(catalog.getId(), level);
	}
	//#endregion
	
	private void reloadAllLevelCatalogs() {
		// Each page is cast to NonRootCatalogFragment, which holds because appendPage creates only
		// that type.
		for(int i = 0; i < mNonRootCatalogsAdapter.getCount(); i++) {
			((NonRootCatalogFragment)mNonRootCatalogsAdapter.getItem(i)).loadCatalog();
		}
	}

	private void navi2Quiz(int catalogId, int level) {
		Intent intent = new Intent();
		intent.putExtra("quiz_entry", QuizEntry.Spec);
		intent.putExtra("catalog_id", catalogId);
		intent.setClass(this, QuizActivity.class);

		/* 设置Recent信息 */
		CatalogFragment f = (CatalogFragment)mNonRootCatalogsAdapter.getItem(level - mStartLevel);
		RecentRec.markParentCatalog(f.getCatalog());
		RecentRec.markCatalogLevel(level);
		
		// AnswerManager.Instance is re-initialised with a new AnswerSpecDAO on every launch,
		// matching the QuizEntry.Spec entry in the intent.
		AnswerManager.Instance.init(new AnswerSpecDAO());
		
		// onActivityResult does not check request code 1; it refreshes on any result unless told
		// not to.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 处理Adapter里Item的数目
	 * @param catalog
	 * @param level
	 */
	private void handlePagerLength(Catalog catalog, int level) {
		// With start level 1 and pages for levels 1 and 2 (count 2): level 2 gives 3 == 3, so
		// level 3 is appended. Level 1 gives 2, which is neither equal nor below 2, so the pages
		// stay. Level 0 gives 1 < 2, so removePages(2) leaves only level 1.
		int currTotalLevel = mNonRootCatalogsAdapter.getCount();
		if(level + 1 == mStartLevel + currTotalLevel) {
			/* 扩展了一级，只要增加一级 */
			mNonRootCatalogsAdapter.appendPage(catalog, level + 1);
		}else if(level + 1 < mStartLevel + currTotalLevel - 1) {
			/* 回上二级或三级，移除从level+2开始的页面 */
			mNonRootCatalogsAdapter.removePages(level + 2);
		}
	}
	
	//#region 非根目录Catalog的ViewPager的Adapter
	private class NonRootCatalogsAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fragments keyed by level, not position; entries at or above firstLevel + totalCount are
		 * kept for reuse but are not pages.
		 */
		private SparseArray<NonRootCatalogFragment> catalogs = new SparseArray<NonRootCatalogFragment>();

		/**
		 * Number of pages shown; positions 0 to totalCount - 1 map to levels from firstLevel
		 * upward.
		 */
		private int totalCount;
		private int firstLevel;
		
		public NonRootCatalogsAdapter(FragmentManager fm, int firstLevel) {
			super(fm);
			this.firstLevel = firstLevel;
		}

		@Override
		public Fragment getItem(int position) {
			// Position p returns the fragment stored for level firstLevel + p.
			return catalogs.get(firstLevel + position);
		}

		@Override
		public int getCount() {
			return totalCount;
		}
		
		//#region 增删操作
		/**
		 * 为适应第一级不为零的关系, 这里改用level
		 * @param catalog
		 * @param level
		 */
		public void appendPage(Catalog catalog, int level) {
			// Callers must pass the level right after the last page, because only the count grows
			// and positions are derived from it.
			totalCount++;
			NonRootCatalogFragment newFg = null;
			try {
				newFg = this.catalogs.get(level);
			} catch (Exception e) {
			}
			if(newFg == null) {
				// A fragment left over from an earlier removePages is reused and gets the new
				// catalog and fresh listeners.
				newFg = new NonRootCatalogFragment(level);
				catalogs.put(level, newFg);
			}
			newFg.setCatalog(catalog);
			registerListener(level, newFg);
		}
		
		/**
		 * 注册父目录Fragment的监听
		 * @param level
		 * @param catalogFg
		 */
		private void registerListener(int level, NonRootCatalogFragment catalogFg) {
			// Makes this fragment a next-level listener of the fragment one level up, and links it
			// to the scope fragment and to the activity. unregisterListener undoes the same four
			// links, so the two methods must stay in step.
			NonRootCatalogFragment prevFg = null;
			try {
				prevFg = catalogs.get(level - 1);
			} catch (Exception e) {
			}
			/* catalog之间的关系 */
			if(prevFg != null)
				prevFg.registerOnStepIntoNextLevelListener(catalogFg );
			/* 与CatalogScopeFragment的关系 */
			mFgCatalogScope.registerOnCatalogScopeChanged(catalogFg);
			/* 与Activity的关系 */
			catalogFg.registerOnStepIntoDetailListener(NonRootCatalogActivity.this);
			catalogFg.registerOnStepIntoNextLevelListener(NonRootCatalogActivity.this);
		}
		
		/**
		 * 移除从第startLevel开始的子目录Fragment
		 * @param startLevel like level
		 */
		public void removePages(int startLevel) {
			// Goes from the level of the last page shown down to startLevel. Fragments stay in the
			// SparseArray after removal, so appendPage can reuse them and only totalCount shrinks.
			int lastLevel = firstLevel + totalCount - 1;
			for(int i = lastLevel; i >= startLevel; i--) {
				totalCount--;
				// A startLevel past the last page leaves the count unchanged, since the loop does
				// not run.
				NonRootCatalogFragment fg = catalogs.get(i);
				unregisterListener(i, fg);
			}
		}
		
		/**
		 * 注销父目录Fragment的监听
		 * @param level
		 * @param catalogFg
		 */
		private void unregisterListener(int level, NonRootCatalogFragment catalogFg) {
			NonRootCatalogFragment prevFg = null;
			try {
				prevFg = catalogs.get(level - 1);
			} catch (Exception e) {
			}
			/* catalog之间的关系 */
			if(prevFg != null)
				prevFg.unregisterOnStepIntoNextLevelListener(catalogFg);
			/* 与CatalogScopeFragment的关系 */
			mFgCatalogScope.unregisterOnScopeChangedListener(catalogFg);
			/* 与Activity的关系 */
			catalogFg.unregisterOnStepIntoDetailListener(NonRootCatalogActivity.this);
			catalogFg.unregisterOnStepIntoNextLevelListener(NonRootCatalogActivity.this);
		}
		//#endregion
		
		//#region ViewPager部分

		/**
		 * 确保调用notifyDataSetChanged以刷新ViewPager上全部界面
		 */
		@Override
		public int getItemPosition(Object object) {
			NonRootCatalogFragment fg = (NonRootCatalogFragment)object;
			// Pages hold levels firstLevel to firstLevel + count - 1. A fragment past the last page
			// gets POSITION_NONE, so ViewPager drops it after notifyDataSetChanged.
			return fg.getLevel() < firstLevel + getCount() ? POSITION_UNCHANGED : POSITION_NONE;
		}
		
		/**
		 * After the pager removes the page, the loader of that fragment's catalog is destroyed
		 * through the activity's LoaderManager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			/* ViewPager 删除Fragment */
			super.destroyItem(container, position, object);
			
			/* 取得待删除的子目录Fragment */
			NonRootCatalogFragment fg = (NonRootCatalogFragment)object;
			/* 手动destroyLoader(loaderId) */
			getSupportLoaderManager().destroyLoader(fg.getCatalogLoader().getId());
		}
		//#endregion
	}
	//#endregion
}
