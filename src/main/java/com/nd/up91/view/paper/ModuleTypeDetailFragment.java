/*
 * Presents a frameless, positioned dialog with a single-choice list of strings, and reports which
 * row was tapped. newInstance stores only GRAVITY and COORDINATE. The code also reads "TYPE",
 * "POSITION" and "LIST" from the same arguments bundle, so the caller must add them before the
 * dialog is shown. TYPE picks the header title and whether a height is forced, POSITION picks the
 * preselected row, and LIST supplies the rows. Tapping a row notifies every registered listener
 * with the row position and then dismisses the dialog. Tapping the left header text dismisses
 * without notifying.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ModuleTypeDetailFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView mTvMiddle;
    private TextView mTvLeft;

    private ListView mLVBankType;
    private BankTypeListAdapter mBankTypeAdapter;
    
    private static final String PREF_FILTER = "filter";

    
    
    /**
     * An insertion-ordered set: a listener can be registered only once, and notifications follow
     * registration order.
     */
    private Set<OnModuleDetailChangedListener> mOnModuleDetailChangedListeners;

    public interface OnModuleDetailChangedListener {
        public void OnModuleDetailChanged(int checkedPosition);
    }

    {
        mOnModuleDetailChangedListeners = new LinkedHashSet<ModuleTypeDetailFragment.OnModuleDetailChangedListener>();
    }

    public static final String GRAVITY = "GRAVITY";
    public static final String COORDINATE = "COORDINATE";

    private SPrefHelper mSPrefHelper;

    /*
     * 可注册对应的回调事件 ，用于通知是否已更改选择条目的事件。
     * @param listener OnModuleDetailChangedListener
     * @return true 添加成功 或者false 添加失败
     */
    public boolean registerOnModuleDetailChangedListener(OnModuleDetailChangedListener listener) {
        // Returns false when the listener is already registered.
        return mOnModuleDetailChangedListeners.add(listener);
    }

    /*
     * 取消对应的回调事件 。
     */
    public boolean unRegisterOnModuleDetailChangedListener(OnModuleDetailChangedListener listener) {
        // Returns false when the listener was not registered.
        return mOnModuleDetailChangedListeners.remove(listener);
    }

    /*
     * 通知OnModuleDetailChangedListener。
     * @param position 条目的位置
     */
    private void notifyOnModuleDetailChanged(int position) {
        // The set is iterated directly, so a listener must not register or unregister from inside
        // its callback; changing the set mid-iteration throws ConcurrentModificationException.
        for (OnModuleDetailChangedListener listener : mOnModuleDetailChangedListeners) {
            listener.OnModuleDetailChanged(position);
        }
    }

    /**
     * 用于创建一个ModuleType中的 DetailFragment实例
     * @param gravity 用于存放当前ModuleType 的重点（主要用于窗口位置的确定）
     * @param coordinate 窗口位置的x、y坐标
     * @return 返回一个用于填充数据的ModuleTypeDetailFragment对象
     */
    public static ModuleTypeDetailFragment newInstance(int gravity, int[] coordinate) {
        ModuleTypeDetailFragment f = new ModuleTypeDetailFragment();
        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the style's default theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        mSPrefHelper = new SPrefHelper(getActivity(), PREF_FILTER);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A touch outside the dialog cancels it without notifying listeners.
        getDialog().setCanceledOnTouchOutside(true);
        if (getArguments() != null) {
            locate();
        }
        // TYPE 0, 1 and 2 map to the titles "type", "region" and "year". Any other value leaves
        // the title text null, so the header shows nothing.
        int moduleType = getArguments().getInt("TYPE");
        String tvMiddleText = null;
        switch (moduleType) {
            case 0:
                tvMiddleText = "类型";
                break;
            case 1:
                tvMiddleText = "地区";
                break;
            case 2:
                tvMiddleText = "年份";
                break;

            default:
                break;
        }
        mTvMiddle.setText(tvMiddleText);
        // The checked row is one past the stored position, so POSITION 0 highlights row 1.
        mLVBankType.setItemChecked(getArguments().getInt("POSITION")+1, true);
        
        
        
    }

    private void setLocation(int gravity, int[] coordinate) {

        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
        wmlp.gravity = gravity;
        // The coordinate array needs at least two entries. The x and y values are offsets measured
        // from the edges chosen by the gravity.
        wmlp.x = coordinate[0]; // x position
        wmlp.y = coordinate[1]; // y position
        // Multiplies before dividing, so integer division loses little precision. A 720-pixel-wide
        // screen gives 720 × 225 / 320 = 506 pixels.
        wmlp.width = getResources().getDisplayMetrics().widthPixels * 225 / 320;
        // Only non-zero TYPE values force a height of three quarters of the screen, such as 960 on
        // a 1280-pixel-tall screen. TYPE 0 keeps the dialog's own height.
        if(getArguments().getInt("TYPE")!=0)
        wmlp.height = getResources().getDisplayMetrics().heightPixels * 360 / 480; 
    }

    private void locate() {

        int gravity = getArguments().getInt(GRAVITY);
        int[] coordinate = getArguments().getIntArray(COORDINATE);
        setLocation(gravity, coordinate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_type, null);
        mLVBankType = (ListView) view.findViewById(R.id.lv_catalog_module_type);
        // Single-choice mode is what lets setItemChecked in onActivityCreated highlight exactly
        // one row.
        mLVBankType.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mTvLeft = (TextView) view.findViewById(R.id.tv_module_header_left);
        mTvMiddle = (TextView) view.findViewById(R.id.tv_module_header_middle);
        view.findViewById(R.id.framelayout_module_header_right).setVisibility(View.INVISIBLE);
        mBankTypeAdapter = new BankTypeListAdapter(getActivity(), getArguments().getStringArrayList("LIST"));
        mLVBankType.setAdapter(mBankTypeAdapter);
        // Keeps row children from taking focus, so taps reach onItemClick.
        mLVBankType.setItemsCanFocus(false);
        mTvLeft.setOnClickListener(this);
        mLVBankType.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Listeners are notified before the dialog is dismissed.
        notifyOnModuleDetailChanged(position);
        getDialog().dismiss();
       
    }

    private static class BankTypeListAdapter extends SimpleListAdapter<String> {

        public BankTypeListAdapter(Context context, List<String> data) {
            super(context, data);
        }

        private class ViewHolder {
            TextView tvTitle;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // On a recycled row, the newly created holder is discarded in favour of the one stored
            // in the row's tag.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bank_type_list_item, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bank_type_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvTitle.setText((String) getItem(position));
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_module_header_left:
                // Closes the dialog without notifying listeners, leaving the current choice
                // unchanged.
                getDialog().dismiss();
                break;

            default:
                break;
        }
    }
}
