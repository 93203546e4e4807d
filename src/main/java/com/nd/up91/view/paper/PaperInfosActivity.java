/*
 * Hosts the paper list under a custom header whose right text, "筛选", opens ModuleTypeFragment as a
 * dialog anchored at the top right just below the header. When that dialog confirms a filter,
 * onModuleTypeChanged runs a filter search for page 0 with 20 items. Buttons in the layout reopen
 * the dialog or show all papers, which resets and saves an empty filter before searching without
 * limits. After creation a message on the handler shows the paper list guide.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;

public class PaperInfosActivity extends BaseActivity implements View.OnClickListener,
        ModuleTypeFragment.OnModuleTypeChangedListener {

    private PaperListFragment mFgPaperList;
    private ModuleTypeFragment mFgModuleType;
    private CustomHeaderFragment mFgHeader;

    private final static int MSG_SHOW_GUIDE = 1;

    /**
     * Shows the guide from a posted message, so it runs after the current creation work ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (MSG_SHOW_GUIDE == msg.what) {
                GuideInfo guideInfo = (GuideInfo) msg.obj;
                GuideDlgFragment.guide(getSupportFragmentManager(),guideInfo);
            }
        };
    };

    private static final String TAG_MODULE_TYPE_FRAGMENT = "TAG_MODULE_TYPE_FRAGMENT";
    public static final String PREF_FILTER = "filter";
    /**
     * Keys of the saved filter values, also read and written by ModuleTypeFragment through
     * ModuleType.generateKey.
     */
    public static final String FILTER_AREAID = "areaId";
    public static final String FILTER_YEAR = "year";
    public static final String FILTER_BANKTYPE = "bankType";

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.paper_infos);
    }

    @Override
    protected void initViews() {
        mFgPaperList = (PaperListFragment) getSupportFragmentManager().findFragmentById(R.id.area_paper);

        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        mFgHeader.setRightText("筛选");
        mFgHeader.setDefaultRightListener(this);
        mFgHeader.setCenterText(R.string.paper_title);

        // One instance is made here and reused by every later show, keeping its listener and field
        // values.
        mFgModuleType = new ModuleTypeFragment();
        getSupportFragmentManager().beginTransaction().add(mFgModuleType, TAG_MODULE_TYPE_FRAGMENT).commit();
        // Dismissed straight after being added, so it stays hidden until the filter button is
        // tapped.
        mFgModuleType.dismiss();
    }

    public void dofilterSearch(int areaId, int year, int bankId, int pageIndex, int pageSize) {
        // Searches in Filter mode; 0 for area, year or bank means no limit.
        mFgPaperList.doFilterSearch(PaperFilterStatus.Filter, areaId, year, bankId, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_header_right:
            showFilterDetails();
            break;
        // 重新筛选
        case R.id.btn_paperinfos_refilter:
            showFilterDetails();
            break;
        case R.id.btn_paperinfos_all_papers:
            showAllPapers();
            break;
        }
    }

    private void showAllPapers() {
        mFgModuleType.resetFilter();
        // Saving here means the next opening of the dialog starts from "全部" in every row.
        mFgModuleType.putFilter2SPref();
        // 0 表示不限条件
        dofilterSearch(0, 0, 0, 0, 20);
    }

    private void showFilterDetails() {
        // x is 0 and y is the header's bottom edge, so with RIGHT | TOP gravity the dialog sits
        // flush right just below the header.
        int[] coordinate = { 0, getHeaderBottom() };

        Bundle args = new Bundle();
        args.putInt(ModuleTypeFragment.GRAVITY, Gravity.RIGHT | Gravity.TOP);
        args.putIntArray(ModuleTypeFragment.COORDINATE, coordinate);
        mFgModuleType.setArguments(args);
        mFgModuleType.show(getSupportFragmentManager(), TAG_MODULE_TYPE_FRAGMENT);
    }

    private int getHeaderBottom() {
        View view = mFgHeader.getView();
        // Bottom edge of the header view relative to its parent.
        return view.getBottom();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // The listener is registered after initViews has created the dialog fragment.
        mFgModuleType.registerOnModuleTypeChangedListener(this);
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_GUIDE;
        msg.obj = GuideInfo.PaperList;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onModuleTypeChanged(ModuleTypeFragment.FilterCondition filter) {
        // Each confirmed filter restarts at page 0 with 20 items per page.
        dofilterSearch(filter.getAreaId(), filter.getYear(), filter.getBankId(), 0, 20);
    }
}
