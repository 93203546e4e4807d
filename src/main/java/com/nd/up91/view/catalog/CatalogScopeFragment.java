/*
 * Shows one radio tab per catalog scope (new, wrong, right), with an indicator under the checked
 * tab. After layout, the shared Catalog.sCurrScope decides which tab is checked. When the user
 * changes tab, the new scope is written back to it, a guide dialog is shown, registered listeners
 * are told, and the indicator moves.
 */
package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomScope;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.Catalog.CatalogScope;
import com.up91.common.android.helper.L;

import java.util.LinkedHashSet;
import java.util.Set;

public class CatalogScopeFragment extends Fragment implements OnCheckedChangeListener{

	private static final String TAG = "CatalogScopeFragment";

	private static OnCatalogScopeChangedListener listener;

	/**
	 * The order here is the tab order on screen.
	 */
	public static CatalogScope[] CATALOG_SCOPES = {
		CatalogScope.NEW,
		CatalogScope.WRONG,
		CatalogScope.RIGHT
		};
	
	private RadioGroup mAreaTabs;
	private CustomScope mIndicator;
	
	public interface OnCatalogScopeChangedListener
	{
		public void onCatalogScopeChanged(CatalogScope currScope);
	}

	private static final long DURATION = 500;
	
	
	/**
	 * A linked set runs listeners in registration order, and a listener registered twice is called
	 * once.
	 */
	private Set<OnCatalogScopeChangedListener> mOnCatalogScopeChangedListeners = new LinkedHashSet<OnCatalogScopeChangedListener>();
	public boolean registerOnCatalogScopeChanged(OnCatalogScopeChangedListener listener)
	{
		return mOnCatalogScopeChangedListeners.add(listener);
	}
	
	public boolean unregisterOnScopeChangedListener(OnCatalogScopeChangedListener listener)
	{
		return mOnCatalogScopeChangedListeners.remove(listener);
	}
	public void notifyOnCatalogScopeChanged(CatalogScope currCatalogScope)
	{
		for(OnCatalogScopeChangedListener listener : mOnCatalogScopeChangedListeners)
		{
			listener.onCatalogScopeChanged(currCatalogScope);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.catalog_scope, null);
		mAreaTabs = (RadioGroup) v.findViewById(R.id.area_catalog_scopes);
		for(CatalogScope scope : CATALOG_SCOPES)
		{
			inflater.inflate(R.layout.catalog_scope_item, mAreaTabs);
			// Inflating into the group attaches the new tab as its last child, so it is fetched by
			// the child count.
			RadioButton tab = (RadioButton) mAreaTabs.getChildAt(mAreaTabs.getChildCount()-1);
			// Ids become 1, 2, 3 in scope order; onCheckedChanged finds the tab by this id and
			// reads its scope from the tag.
			tab.setId(mAreaTabs.getChildCount());
			tab.setText(scope.getName());
			tab.setTag(scope);
		}

		mIndicator = (CustomScope) v.findViewById(R.id.tab_indicator);
		
		// Deferred until the tabs have been laid out, so their sizes are known
		mIndicator.post(new Runnable()
		{

			@Override
			public void run()
			{
				ensureViewMatchTheCurrScope();
			}
		});
		
		return v;
	}
	
	private void ensureViewMatchTheCurrScope() {
		// sCurrScope must be one of CATALOG_SCOPES, since the tab is found by that tag.
		RadioButton currRadioBtn = (RadioButton) mAreaTabs.findViewWithTag(Catalog.sCurrScope);
		L.i(getClass(), Catalog.sCurrScope.toString());
		// The tab is checked before the listener is attached, so restoring the current scope
		// neither shows the guide nor notifies listeners.
		currRadioBtn.setChecked(true);
		mAreaTabs.setOnCheckedChangeListener(this);
		int indicatorWidth = currRadioBtn.getWidth();

		// The indicator takes the width of the checked tab
		mIndicator.mTabIndicator.getLayoutParams().width = indicatorWidth;
		// Move the indicator under the checked tab
		mIndicator.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Runs after the width change has been laid out; the indicator spans the tab's
				// left and right edges and keeps its own top and bottom.
				mIndicator.mTabIndicator.layout(currRadioBtn.getLeft(), mIndicator.mTabIndicator.getTop(), 
						   currRadioBtn.getRight(), mIndicator.mTabIndicator.getBottom());
				mIndicator.mTabIndicator.invalidate();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View checkedView = group.findViewById(checkedId);
		// The scope is saved to the shared static before listeners run, so they and any later
		// ensureViewMatchTheCurrScope see it.
		Catalog.sCurrScope = (CatalogScope) checkedView.getTag();
		GuideDlgFragment.guide(this.getFragmentManager(), GuideInfo.QuizCatalogScopeWrong);
		notifyOnCatalogScopeChanged(Catalog.sCurrScope);
		this.mIndicator.indicate(checkedView);
	}
	
}
