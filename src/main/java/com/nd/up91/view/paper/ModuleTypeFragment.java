/*
 * Shows a frameless dialog with three filter rows (type, area, year) and lets the user pick a
 * value for each, producing a FilterCondition of bank code, area id and year. Creating the view
 * starts a background load of ModuleType, and when it ends the rows are filled from the positions
 * last saved in shared preferences. Tapping a row opens ModuleTypeDetailFragment with that row's
 * options, and its callback updates mListShow, mListPositions and mFilter together. The right
 * header text saves positions and filter values to preferences, hands mFilter to the registered
 * listener and closes the dialog; the left one closes without saving.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.ModuleType;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModuleTypeFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        ModuleTypeDetailFragment.OnModuleDetailChangedListener {

    /** 显示在屏幕时，ModuleTypeFragment左上角坐标的值。 */
    public static final String COORDINATE = "COORDINATE";

    /** 显示在屏幕时，ModuleTypeFragment的对齐方式。 */
    public static final String GRAVITY = "GRAVITY";

    /**
     * Tag under which the detail dialog for a row is shown.
     */
    private static final String TAG_MODULE_TYPE_FRAGMENT_DETAIL = "TAG_MODULE_TYPE_FRAGMENT_DETAIL";
    /**
     * Preference file name, the same string as PaperInfosActivity.PREF_FILTER.
     */
    private static final String PREF_FILTER = "filter";

    /**
     * 列表的显示索引
     * 
     * 0：第一行显示的类型
     * 
     * 1：第二行显示的地区
     * 
     * 2：第三行显示的年份
     */
    private int[]                         mListPositions = new int[3];

    /**
     * 列表索引标记
     */
    private int                           mFilterTypeIndex;

    private ListView                      mLvModuleType;
    /**
     * Left header text closes the dialog without saving; the right one saves and notifies (wired
     * in onActivityCreated).
     */
    private TextView                      mTvLeft;
    private TextView                      mTvRight;

    private ModuleTypeListAdapter         mModuleTypeAdapter;
    private ModuleTypeDetailFragment      mFgModuleTypeDetail;
    /**
     * Options of the row tapped last, with "全部" at index 0, so detail position p maps to index p -
     * 1 of the matching ModuleType list.
     */
    private ArrayList<String>             mList;
    private FilterCondition               mFilter;
    private OnModuleTypeChangedListener   mOnModuleTypeChangedListener;
    private SPrefHelper                   mSPrefHelper;
    /**
     * The three strings shown in the rows; stays null until the load task's onUI has run.
     */
    private List<String>                  mListShow;
    /**
     * Loaded module type, kept so onItemClick can build the option lists.
     */
    private ModuleType                    mModuleType;

    /**
     * The three lists are captured in onItemClick so OnModuleDetailChanged can turn a picked
     * position back into a code, id or year.
     */
    private List<ModuleType.BankType>     bankTypeList;
    private List<ModuleType.AreaType>     areaList;
    private List<Integer>                 yearList;

    /**
     * Row labels come from the row position (0 type, 1 area, 2 year), and the middle text is the
     * current choice from the data list.
     */
    private static class ModuleTypeListAdapter extends SimpleListAdapter<String> {

        public ModuleTypeListAdapter(Context context, List<String> data) {
            super(context, data);
        }

        private class ViewHolder {
            TextView tvLeft;
            TextView tvMiddle;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is filled for a new row; a recycled row brings back its own holder
            // through the tag.
            ViewHolder holder = new ViewHolder();
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.module_type_item, null);
                holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_item_left);
                holder.tvMiddle = (TextView) convertView.findViewById(R.id.tv_item_middle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (position) {
            case 0:
                holder.tvLeft.setText("类型");
                break;
            case 1:
                holder.tvLeft.setText("地区");
                break;
            case 2:
                holder.tvLeft.setText("年份");
                break;
            }
            holder.tvMiddle.setText((String) getItem(position));
            return convertView;
        }
    }

    /** 创建带有显示位置参数的实例 */
    public static ModuleTypeFragment newInstance(int gravity, int[] coordinate) {
        // The gravity and coordinate stored here are read by locate and passed on to every detail
        // dialog.
        ModuleTypeFragment f = new ModuleTypeFragment();
        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        f.setArguments(args);
        return f;
    }

    public void registerOnModuleTypeChangedListener(OnModuleTypeChangedListener listener) {
        this.mOnModuleTypeChangedListener = listener;
    }

    /**
     * Clears the listener whatever instance is passed.
     */
    public void unRegisterOnModuleTypeChangedListener(OnModuleTypeChangedListener listener) {
        this.mOnModuleTypeChangedListener = null;
    }

    private void notifyOnModuleTypeChanged(FilterCondition filter) {
        // Reached only from the confirm button, with the filter being confirmed.
        mOnModuleTypeChangedListener.onModuleTypeChanged(filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences used to keep the saved filter values and row positions between dialog
        // openings.
        mSPrefHelper = new SPrefHelper(getActivity(), PREF_FILTER);

        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_type, container, false);

        mLvModuleType = (ListView) view.findViewById(R.id.lv_catalog_module_type);
        mTvLeft = (TextView) view.findViewById(R.id.tv_module_header_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_module_header_right);
        // Only one footer is added to the list; tapping it resets all three rows to "全部".
        if (mLvModuleType.getFooterViewsCount() == 0) {
            View v = inflater.inflate(R.layout.paper_filter_tv_footview, null);
            mLvModuleType.addFooterView(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetFilter();
                }
            });
        }

        // Starts with no data; the load task supplies the three rows.
        mModuleTypeAdapter = new ModuleTypeListAdapter(getActivity(), null);
        mLvModuleType.setAdapter(mModuleTypeAdapter);
        mLvModuleType.setItemsCanFocus(false);

        // A new load runs every time the view is created, so the rows are rebuilt from saved
        // preferences each time.
        loadModuleType();

        mLvModuleType.setOnItemClickListener(this);

        return view;
    }

    // 重置筛选条件
    protected void resetFilter() {
        // mListShow is null until the load task has finished; there is nothing to reset before.
        if (null == mListShow) {
            return;
        }
        // Reset touches only memory; nothing is saved until putFilter2SPref runs.
        mListShow.clear();
        mFilter = new FilterCondition();
        // -1 is the "all" position in every row, matching a value of 0 in the fresh
        // FilterCondition.
        mListPositions = new int[] { -1, -1, -1 };
        for (int i = 0; i < 3; i++)
            mListShow.add("全部");
        mModuleTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(true);
        // Without arguments the window keeps its default placement.
        if (null != getArguments()) {
            locate();
        }

        // A fresh filter is made here; the load task's onUI then writes the saved values into it.
        mFilter = new FilterCondition();

        mTvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saved first, so the next load of this dialog restores the choice now being
                // confirmed.
                putFilter2SPref();
                notifyOnModuleTypeChanged(mFilter);
                getDialog().dismiss();
            }
        });
    }

    protected void putFilter2SPref() {
        // Values are stored under keys built by ModuleType.generateKey; 0 in any of them means no
        // limit.
        mSPrefHelper.put(ModuleType.generateKey(PaperInfosActivity.FILTER_AREAID), mFilter.getAreaId());
        mSPrefHelper.put(ModuleType.generateKey(PaperInfosActivity.FILTER_YEAR), mFilter.getYear());
        mSPrefHelper.put(ModuleType.generateKey(PaperInfosActivity.FILTER_BANKTYPE), mFilter.getBankId());
        // 保存选项
        for (int i = 0; i < mListPositions.length; i++) {
            // Row indices go under SP_KEY_0 to SP_KEY_2, with -1 meaning "all"; onUI reads them
            // back.
            mSPrefHelper.put(ModuleType.generateKey("SP_KEY_" + i), mListPositions[i]);
        }
    }

    private void setLocation(int gravity, int[] coordinate) {
        // Changes the dialog window's attribute object in place.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.x = coordinate[0];
        layoutParams.y = coordinate[1];
        // Width is 225/320 of screen width, e.g. a 1080 px screen gives 1080 * 225 / 320 = 759 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 225 / 320;
    }

    private void locate() {
        // A missing gravity reads as 0; the coordinate array must hold at least two values for
        // setLocation.
        int gravity = getArguments().getInt(GRAVITY);
        int[] coordinate = getArguments().getIntArray(COORDINATE);
        setLocation(gravity, coordinate);
    }

    void loadModuleType() {
        if (getActivity() != null) {
            // The hosting activity must implement ILoading; with no activity attached nothing is
            // loaded.
            new QueryModuleTypeTask((ILoading) getActivity()).execute();
        }
    }

    private class QueryModuleTypeTask extends SimpleAsyncTask<Void, Void, ModuleType> {
        public QueryModuleTypeTask(ILoading loading) {
            super(loading);
        }

        public QueryModuleTypeTask(ILoading context, boolean showLoading) {
            super(context, showLoading);
        }

        @Override
        protected ModuleType onLoad(Void... params) {
            // Also kept in the field so later row taps can use the same data.
            mModuleType = ModuleType.loadPaperExamModuleType();
            return mModuleType;
        }

        @Override
        protected void onUI(ModuleType result) {
            // 读取上次选中的选项
            int bankPosition, areaPosition, yearPosition;
            // A key that was never saved gives -1, shown as "全部".
            if (mSPrefHelper.contains(ModuleType.generateKey("SP_KEY_" + 0))) {
                bankPosition = mSPrefHelper.getInt(ModuleType.generateKey("SP_KEY_" + 0));
            } else {
                bankPosition = -1;
            }
            if (mSPrefHelper.contains(ModuleType.generateKey("SP_KEY_" + 1))) {
                areaPosition = mSPrefHelper.getInt(ModuleType.generateKey("SP_KEY_" + 1));
            } else {
                areaPosition = -1;
            }
            if (mSPrefHelper.contains(ModuleType.generateKey("SP_KEY_" + 2))) {
                yearPosition = mSPrefHelper.getInt(ModuleType.generateKey("SP_KEY_" + 2));
            } else {
                yearPosition = -1;
            }
            mListPositions[0] = bankPosition;
            mListPositions[1] = areaPosition;
            mListPositions[2] = yearPosition;

            // A saved index that no longer points at the saved choice (a shorter or reordered
            // list) falls back to -1, "all".
            if (bankPosition >= result.getBankTypes().size() || bankPosition >= 0
                    && result.getBankTypes().get(bankPosition).getCode() != mSPrefHelper
                            .getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_BANKTYPE))) {
                // Example: a saved bank index of 3 with only three bank types is out of range, and
                // index 1 whose code differs from the saved bank code is stale; both become -1.
                bankPosition = mListPositions[0] = -1;
            }
            if (areaPosition >= result.getFilterAreasTypes().size() || areaPosition >= 0
                    && result.getFilterAreasTypes().get(areaPosition).getAreaId() != mSPrefHelper
                            .getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_AREAID))) {
                areaPosition = mListPositions[1] = -1;
            }
            if (yearPosition >= result.getFilterYears().size() || yearPosition >= 0
                    && result.getFilterYears().get(yearPosition) != mSPrefHelper
                            .getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_YEAR))) {
                yearPosition = mListPositions[2] = -1;
            }
            // 0 in the filter means no limit.
            mFilter.setBankId(bankPosition == -1 ? 0 : result.getBankTypes().get(bankPosition).getCode());
            // Area and year follow the bank rule: -1 gives 0, otherwise the id or year at the kept
            // index.
            mFilter.setAreaId(areaPosition == -1 ? 0 : result.getFilterAreasTypes().get(areaPosition).getAreaId());
            mFilter.setYear(yearPosition == -1 ? 0 : result.getFilterYears().get(yearPosition));

            // 根据上次保存的状态显示
            mListShow = new ArrayList<String>();
            // Row text is "全部" for -1, otherwise the title, area name or year at the kept index.
            mListShow.add(bankPosition == -1 ? "全部" : result.getBankTypes().get(bankPosition).getTitle());
            mListShow.add(areaPosition == -1 ? "全部" : result.getFilterAreasTypes().get(areaPosition).getAreaName());
            mListShow.add(yearPosition == -1 ? "全部" : String.valueOf(result.getFilterYears().get(yearPosition)));
            // 更新界面
            mModuleTypeAdapter.setData(mListShow);
            mModuleTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so OnModuleDetailChanged knows which row the pick belongs to.
        mFilterTypeIndex = position;

        mList = new ArrayList<String>();
        // "全部" goes first, shifting every real option down one place in mList.
        mList.add("全部");

        switch (position) {
        case 0:// 类型
            bankTypeList = mModuleType.getBankTypes();
            for (ModuleType.BankType bankType : bankTypeList) {
                mList.add(bankType.getTitle());
            }
            break;
        case 1:// 地区
            areaList = mModuleType.getFilterAreasTypes();
            for (ModuleType.AreaType areaType : areaList) {
                mList.add(areaType.getAreaName());
            }
            break;
        case 2:// 年份
            yearList = mModuleType.getFilterYears();
            for (int year : yearList) {
                mList.add(String.valueOf(year));
            }
            break;
        }

        Bundle args = new Bundle();
        args.putInt("TYPE", position);
        // Sends the stored index (-1 for "all"), which is one less than that option's place in
        // LIST.
        args.putInt("POSITION", mListPositions[mFilterTypeIndex]);
        args.putStringArrayList("LIST", mList);
        // The detail dialog gets the same placement as this one.
        args.putInt(GRAVITY, getArguments().getInt(GRAVITY));
        args.putIntArray(COORDINATE, getArguments().getIntArray(COORDINATE));

        mFgModuleTypeDetail = new ModuleTypeDetailFragment();
        mFgModuleTypeDetail.setArguments(args);
        mFgModuleTypeDetail.show(getFragmentManager(), TAG_MODULE_TYPE_FRAGMENT_DETAIL);

        // Lets the detail dialog report the picked position back to OnModuleDetailChanged.
        mFgModuleTypeDetail.registerOnModuleDetailChangedListener(this);
    }

    @Override
    public void OnModuleDetailChanged(int position) {
        // Example: picking position 2 on the area row shows mList.get(2), stores 1 in
        // mListPositions[1] and sets areaId to areaList.get(1).getAreaId(); position 0 stores -1
        // and 0.
        mListShow.set(mFilterTypeIndex, mList.get(position));
        mModuleTypeAdapter.notifyDataSetChanged();
        mListPositions[mFilterTypeIndex] = position - 1;

        switch (mFilterTypeIndex) {
        case 0:
            mFilter.setBankId(position == 0 ? 0 : bankTypeList.get(position - 1).getCode());
            break;
        case 1:
            mFilter.setAreaId(position == 0 ? 0 : areaList.get(position - 1).getAreaId());
            break;
        case 2:
            mFilter.setYear(position == 0 ? 0 : yearList.get(position - 1));
            break;
        }

    }

    /**
     * Receives the confirmed filter when the user taps the right header text.
     */
    public interface OnModuleTypeChangedListener {
        public void onModuleTypeChanged(FilterCondition filter);
    }

    /**
     * 筛选条件
     */
    public class FilterCondition {

        /**
         * 0 in any field means no limit on that field.
         */
        private int bankId = 0;
        private int areaId = 0;
        private int year = 0;

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
