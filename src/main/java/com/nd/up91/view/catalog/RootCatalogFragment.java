/*
 * Lists the top-level catalogs and opens NonRootCatalogActivity for the one tapped, first caching
 * its name in RecentRec. No "catalog_level" extra is sent, so that screen starts at level 1. Rows
 * for catalogs without children are disabled, which keeps them from being clicked.
 */
package com.nd.up91.view.catalog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.RecentRec;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

/**
 * 科目选择页,顶层Catalog列表的Fragment
 * 
 */
public class RootCatalogFragment extends CatalogFragment {

	@Override
	protected SimpleListAdapter<Catalog> onInitListAdapter() {
		// The adapter starts with null data.
		return new RootCatalogListAdapter(getActivity(), null);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Catalog catalog = (Catalog)l.getItemAtPosition(position);
		/* 将根目录名缓存到Recent */
		RecentRec.cacheRootCatalogName(catalog.getName());
		
		Intent intent = new Intent(getActivity(), NonRootCatalogActivity.class);
		intent.putExtra("catalog", catalog);
		
		startActivity(intent);
	}
	
	public class RootCatalogListAdapter extends SimpleListAdapter<Catalog> {

		public RootCatalogListAdapter(Context context, List<Catalog> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.root_catalog_list_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView)convertView.findViewById(R.id.tv_root_catalog_name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Rows map one-to-one to the data list, unlike NonRootCatalogListAdapter, which
			// filters by scope.
			Catalog catalog = getData().get(position);
			holder.tvName.setText(catalog.getName());
			
			return convertView;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// The ListView sends no clicks for a disabled row, so onListItemClick only sees
			// catalogs with children.
			Catalog catalog = getData().get(position);
			return catalog.hasChildren();
		}
		
		private class ViewHolder {
			TextView tvName;
		}
	}
}
