/*
 * Shows the top-level catalogs under a header whose title follows the chosen bank type. A
 * BankTypeFragment is attached hidden. When it reports the loaded types, a switch button appears
 * in the header only if there is more than one, and tapping it shows the fragment anchored under
 * the header. Bank-type changes go both to this activity, for the title, and to the root catalog
 * fragment.
 */
package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.ModuleType;

import java.util.List;

/**
 * 科目选择页，显示顶层Catalog，与按钮栏
 * 
 */
public class RootCatalogActivity extends BaseActivity
	implements View.OnClickListener, BankTypeFragment.OnBankTypeLoadedListener, BankTypeFragment.OnBankTypeChangedListener {
	
	private CustomHeaderFragment mFgHeader;
	
	private RootCatalogFragment mFgRootCatalog;
	
	private static final String TAG_BANK_TYPE_FRAGMENT = "TAG_BANK_TYPE_FRAGMENT";
	private BankTypeFragment mFgBankType;
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.root_catalog);
	}

	@Override
	protected void initViews() {
		mFgHeader = (CustomHeaderFragment)getSupportFragmentManager().findFragmentById(R.id.header);
		mFgRootCatalog = (RootCatalogFragment)getSupportFragmentManager().findFragmentById(R.id.area_root_catalog);
		/* 创建BankTypeFragment */
		mFgBankType = new BankTypeFragment();
	    // The fragment is added under a tag and dismissed at once so it stays hidden until the
	    // switch button is tapped; onClick shows it again under the same tag.
	    getSupportFragmentManager().beginTransaction()
	        .add(mFgBankType, TAG_BANK_TYPE_FRAGMENT).commit();
	    mFgBankType.dismiss();
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		/* 注册bank加载监听 */
		mFgBankType.registerOnBankTypeLoadedListener(this);
		/* 注册bank切换监听 */
		mFgBankType.registerOnBankTypeChangedListener(this);
		// Registration happens in onAfterCreate, after initViews has created the fragment.
		mFgBankType.registerOnBankTypeChangedListener(mFgRootCatalog);
	}
	
	@Override
	public void onBankTypeChanged(ModuleType.BankType newBankType) {
		mFgHeader.setCenterText(newBankType.getTitle());
	}

	@Override
	public void onBankTypeLoaded(List<ModuleType.BankType> bankTypes) {
		// With one type or none, the header gets no switch button.
		if(bankTypes.size() > 1) {
			mFgHeader.setRightText("切换");
			mFgHeader.setDefaultRightListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// x 0 and y at the header's bottom, with top-right gravity, place the list just below the
		// header.
		int[] coordinate = {0, getHeaderBottom()};
		/* 传入参数给bankType */
		Bundle args = new Bundle();
		args.putInt("GRAVITY", Gravity.TOP | Gravity.RIGHT);
		args.putIntArray("COORDINATE", coordinate);
		mFgBankType.setArguments(args);
		
		/* 显示bankType列表并重置坐标 */
		mFgBankType.show(getSupportFragmentManager(), TAG_BANK_TYPE_FRAGMENT);
	}
	
	/**
	 * 返回Header底端y坐标值
	 * @return
	 */
	private int getHeaderBottom() {
		// getBottom is measured relative to the header's parent view.
		View view = mFgHeader.getView();
		return view.getBottom();
	}	
}
