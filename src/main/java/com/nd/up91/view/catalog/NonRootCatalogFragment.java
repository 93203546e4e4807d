package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.up91.android.domain.Catalog;
import com.up91.android.domain.Catalog.CatalogScope;
import com.up91.common.android.view.adapter.SimpleListAdapter;

/**
 * One page of NonRootCatalogActivity: the child catalogs of its catalog that have quizzes in the
 * current scope. A catalog with children steps into the next level, a leaf into practice.
 */
public class NonRootCatalogFragment extends CatalogFragment implements
		CatalogFragment.OnStepIntoNextLevelListener, CatalogScopeFragment.OnCatalogScopeChangedListener {

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public NonRootCatalogFragment() {
		super();
	}

	public NonRootCatalogFragment(int level) {
		super(level);
	}

	@Override
	protected SimpleListAdapter<Catalog> onInitListAdapter() {
		return new NonRootCatalogListAdapter(getActivity(), null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity sets the catalog before the page is added, when loadCatalog still does
		// nothing, so the page loads once it is attached.
		loadCatalog();
	}

	/**
	 * The previous level stepped into a catalog: this page now shows its children.
	 */
	@Override
	public void onStepIntoNextLevel(Catalog nextLevelCatalog, int level) {
		// The catalog has to be set before loadCatalog, which reads it.
		setCatalog(nextLevelCatalog);
		loadCatalog();
	}

	/**
	 * The adapter filters and counts by Catalog.sCurrScope, which is already the new scope.
	 */
	@Override
	public void onCatalogScopeChanged(CatalogScope currScope) {
		BaseAdapter adapter = (BaseAdapter) getListAdapter();
		if (adapter != null) {
			// This only redraws the rows. The loaded list is kept and nothing is reloaded.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Catalog catalog = (Catalog) l.getItemAtPosition(position);
		if (catalog.hasChildren()) {
			notifyOnStepIntoNextLevel(catalog);
		} else {
			notifyOnStepIntoDetail(catalog);
		}
	}
}
