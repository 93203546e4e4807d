/*
 * Lists catalogs filtered by the current answer scope: only catalogs with a positive count in that
 * scope become rows, and positions index that filtered sequence rather than the backing list. When
 * no catalog qualifies, a tip for the NEW, RIGHT or WRONG scope is toasted once each time the list
 * becomes empty. Each row shows the name, the correct percentage with the total, and the scope
 * count.
 */
package com.nd.up91.view.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.Catalog;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class NonRootCatalogListAdapter extends SimpleListAdapter<Catalog> {
	/* 布局里的文本文件 */
	private String mDetailPattern;
	private String mTotalByScopePattern;
	
	private Resources mRes;
	/** The empty-scope tip last shown, so the repeated getCount calls of one layout show it once. */
	private int mShownTipResId;
	
	public NonRootCatalogListAdapter(Context context, List<Catalog> data) {
		super(context, data);
		
		mRes = context.getResources();
		mDetailPattern = mRes.getString(R.string.catalog_detail);
		mTotalByScopePattern = mRes.getString(R.string.catalog_total_count);
	}

	@Override
	public int getCount() {
		// Null data yields zero rows and no tip.
		if(getData() == null) {
			return 0;
		}
		
		int count = 0;
		for(Catalog catalog : getData()) {
			if(catalog.getTotleCountByScope() > 0) {
				count++;
			}
		}
		
		/* 如果列表为空，显示相应的TIP */
		if(count == 0) {
			// Any other scope leaves resId at 0, so no toast is shown.
			int resId = 0;
			switch(Catalog.sCurrScope) {
			case NEW:
				resId = R.string.quiz_tip_new;
				break;
			case RIGHT:
				resId = R.string.quiz_tip_right;
				break;
			case WRONG:
				resId = R.string.quiz_tip_wrong;
				break;
			default:
				break;
			}
			
			if(resId != 0 && resId != mShownTipResId) {
				ToastHelper.toast(getContext(), resId);
			}
			// The tip is remembered even when unchanged and cleared once a row appears, so
			// emptying again toasts again.
			mShownTipResId = resId;
		} else {
			mShownTipResId = 0;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		int count = 0;
		
		// Counts qualifying catalogs while walking; with scope counts 3, 0, 2, position 1 returns
		// the third catalog, because the second never raises the count and so cannot match.
		for(Catalog catalog : getData()) {
			if(catalog.getTotleCountByScope() > 0) {
				count++;
			}
			
			if(count - 1 == position) {
				return catalog;
			}
		}
		
		// Past the filtered rows null is returned, and getView then leaves the row text as it was.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.non_root_catalog_list_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_catalog_title);
			holder.tvDetail = (TextView)convertView.findViewById(R.id.tv_catalog_detail);
			holder.tvTotalByScope = (TextView)convertView.findViewById(R.id.tv_catalog_total_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Catalog catalog = (Catalog)getItem(position);
		if(catalog != null) {
			String title = catalog.getName();
			holder.tvTitle.setText(title);
			// The correct percentage is truncated to int before it is formatted with the total
			// count.
			holder.tvDetail.setText(String.format(mDetailPattern, (int)catalog.getCorrectInPercent(), catalog.getTotalCount()));
			
			holder.tvTotalByScope.setText(String.format(mTotalByScopePattern, catalog.getTotleCountByScope()));
		}
		
		return convertView;
	}
	
	static private class ViewHolder {
		TextView tvTitle;
		/* tvDetail: 正确率/总的题量 */
		TextView tvDetail;
		
		/* tvTotalByScope: (左下角里的)总的题量*/
		TextView tvTotalByScope;
	}

}
