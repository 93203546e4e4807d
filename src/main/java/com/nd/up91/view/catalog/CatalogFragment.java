/*
 * Base list fragment for catalogs at one level; subclasses supply the adapter and decide when to
 * step deeper. A bank type change, or a subclass calling loadCatalog, restarts the loader keyed by
 * this level and passes the current catalog's id. The finished list replaces the adapter's data
 * and clears the checked row. Next-level and detail listeners are told of a catalog together with
 * this level.
 */
package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.p12.R;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class CatalogFragment extends ListFragment implements BankTypeFragment.OnBankTypeChangedListener, LoaderManager.LoaderCallbacks<List<Catalog>> {

	private SimpleListAdapter<Catalog> mListAdapter;
	
	/**
	 * Plain lists accept the same listener more than once and call each copy, in registration
	 * order.
	 */
	private List<OnStepIntoNextLevelListener> mOnStepIntoNextLevelListeners = new LinkedList<CatalogFragment.OnStepIntoNextLevelListener>();
	private List<OnStepIntoDetailListener> mOnStepIntoDetailListeners = new LinkedList<CatalogFragment.OnStepIntoDetailListener>();
	
	protected static final String CATALOG_ID = "CATALOG_ID";
	
	public interface OnStepIntoNextLevelListener
	{
		public void onStepIntoNextLevel(Catalog nextLevelCatalog, int level);
	}
	
	public interface OnStepIntoDetailListener
	{
		public void onStepIntoDetail(Catalog checkedCatalog, int level);
	}

	public boolean registerOnStepIntoNextLevelListener(
			OnStepIntoNextLevelListener listener)
	{
		return mOnStepIntoNextLevelListeners.add(listener);
	}

	public boolean unregisterOnStepIntoNextLevelListener(
			OnStepIntoNextLevelListener listener)
	{
		return mOnStepIntoNextLevelListeners.remove(listener);
	}
	
	protected final void notifyOnStepIntoNextLevel(Catalog checkedCatalog)
	{
		for(int i=0; i<mOnStepIntoNextLevelListeners.size(); i++){
			mOnStepIntoNextLevelListeners.get(i).onStepIntoNextLevel(checkedCatalog, mLevel);
		}
	}

	public boolean registerOnStepIntoDetailListener(
			OnStepIntoDetailListener listener)
	{
		return mOnStepIntoDetailListeners.add(listener);
	}

	public boolean unregisterOnStepIntoDetailListener(
			OnStepIntoDetailListener listener)
	{
		return mOnStepIntoDetailListeners.remove(listener);
	}
	
	protected final void notifyOnStepIntoDetail(Catalog checkedCatalog)
	{
		for(int i=0; i<mOnStepIntoDetailListeners.size(); i++){
			mOnStepIntoDetailListeners.get(i).onStepIntoDetail(checkedCatalog, mLevel);
		}
	}


	private Catalog mCatalog;
	private int mLevel;

	public CatalogFragment() {
		super();
	}

	/**
	 * The level doubles as the loader id; the no-argument constructor leaves it at 0.
	 */
	public CatalogFragment(int level) {
		super();
		this.mLevel = level;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.catalog_list, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created here, once the view exists; onLoadFinished needs it set before
		// any data arrives.
		mListAdapter = onInitListAdapter();
		setListAdapter(mListAdapter);
		getListView().setItemsCanFocus(false);
	}
	
	public int getLevel()
	{
		return this.mLevel;
	}
	
	abstract protected SimpleListAdapter<Catalog> onInitListAdapter();

	/**
	 * 加载此Fragment的catalog集合
	 */
	protected void loadCatalog() {
		if (this.isAdded()) {
			Bundle args = new Bundle();
			// A null catalog sends id 0, which onCreateLoader hands to the loader as the catalog
			// id.
			args.putInt(CATALOG_ID, mCatalog == null ? 0 : mCatalog.getId());
			// Restarting rather than initialising discards any earlier load for this level, so a
			// stale result for the previous catalog or bank type is not delivered.
			getLoaderManager().restartLoader(mLevel, args, this);
		}
	}
	
	protected Loader<Catalog> getCatalogLoader()
	{
		return getLoaderManager().getLoader(mLevel);
	}
	
	@Override
	public void onBankTypeChanged(ModuleType.BankType newBankType)
	{
		//由于bank type改变而加载初始catalog
		loadCatalog();
	}

	protected Catalog getCatalog()
	{
		return mCatalog;
	}

	protected final void setCatalog(Catalog catalog)
	{
		this.mCatalog = catalog;
	}

	@Override
	public Loader<List<Catalog>> onCreateLoader(int id, Bundle args) {
		CatalogLoader loader = new CatalogLoader(getActivity(), getListView());
		// loadCatalog always puts CATALOG_ID in args; a loader started without args would fail
		// here on args.getInt.
		int catalogId = args.getInt(CATALOG_ID);
		loader.setCatalogId(catalogId);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<Catalog>> loader, List<Catalog> data) {
		// A null result leaves the list and its checked row untouched; new data clears the checked
		// row because old positions no longer match.
		if (data != null) {
			mListAdapter.setData(data);
			mListAdapter.notifyDataSetChanged();
			getListView().clearChoices();
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Catalog>> loader) {
		
	}
}
