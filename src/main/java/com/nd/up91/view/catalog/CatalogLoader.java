package com.nd.up91.view.catalog;

import android.content.Context;
import android.view.View;

import com.up91.android.domain.Catalog;
import com.up91.common.android.content.SimpleLoader;

import java.util.List;

/**
 * Loads the child catalogs of one catalog, with the current user's counts; id 0 loads the root
 * catalogs of the current bank type.
 */
public class CatalogLoader extends SimpleLoader<List<Catalog>> {
	/**
	 * Stays 0, which loads the root catalogs, until setCatalogId is called; set it before the load
	 * starts.
	 */
	private int mCatalogId;

	public CatalogLoader(Context context, View view) {
		super(context, view);
	}

	public void setCatalogId(int catalogId) {
		this.mCatalogId = catalogId;
	}

	@Override
	protected List<Catalog> loadData() throws Exception {
		return Catalog.loadChildren(mCatalogId);
	}
}
