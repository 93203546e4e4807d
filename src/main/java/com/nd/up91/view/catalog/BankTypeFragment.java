/*
 * Shows a frameless dialog listing bank types, placed at a gravity and offset passed in through
 * newInstance, that closes when touched outside. Creating the view starts an async load. When the
 * load returns, the list is filled, loaded-listeners hear the whole list, and one type is picked:
 * the only one, or else the choice saved for this course and user. Each pick, automatic or by a
 * tap, is stored first as ModuleType's current bank type and then sent to every changed-listener.
 * A tap also saves the type's code and closes the dialog.
 */
package com.nd.up91.view.catalog;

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
import com.up91.android.domain.Course;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.ModuleType.BankType;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BankTypeFragment extends DialogFragment implements AdapterView.OnItemClickListener{
	private ListView mLVBankType;
	private BankTypeListAdapter mBankTypeAdapter;
	/**
	 * Linked sets keep listeners in registration order and ignore a second registration of the
	 * same one, so register returns false for it.
	 */
	private Set<OnBankTypeChangedListener> mOnBankTypeChangedListeners = new LinkedHashSet<BankTypeFragment.OnBankTypeChangedListener>();
	private Set<OnBankTypeLoadedListener> mOnBankTypeLoadedListeners = new LinkedHashSet<BankTypeFragment.OnBankTypeLoadedListener>();
	public interface OnBankTypeChangedListener
	{
		public void onBankTypeChanged(BankType bankType);
	}
	
	public interface OnBankTypeLoadedListener
	{
		void onBankTypeLoaded(List<BankType> bankTypes);
	}
	
	private void notifyOnBankTypeChanged(BankType bankType)
	{
		// Stored before the listeners run, so any listener that reads ModuleType's current bank
		// type already sees the new one.
		ModuleType.setCurBankType(bankType);
		for(OnBankTypeChangedListener listener:mOnBankTypeChangedListeners){
			listener.onBankTypeChanged(bankType);
		}
	}
	
	private void notifyOnBankTypeLoaded(List<BankType> bankTypes)
	{
		for(OnBankTypeLoadedListener listener:mOnBankTypeLoadedListeners){
			listener.onBankTypeLoaded(bankTypes);
		}
	}
	public boolean registerOnBankTypeChangedListener(OnBankTypeChangedListener listener)
	{
		return mOnBankTypeChangedListeners.add(listener);
	}
	public boolean unregisterOnBankTypeChangedListener(OnBankTypeChangedListener listener)
	{
		return mOnBankTypeChangedListeners.remove(listener);
	}
	public boolean registerOnBankTypeLoadedListener(OnBankTypeLoadedListener listener)
	{
		return mOnBankTypeLoadedListeners.add(listener);
	}
	public boolean unregisterOnBankTypeLoadedListener(OnBankTypeLoadedListener listener)
	{
		return mOnBankTypeLoadedListeners.remove(listener);
	}
	
	
	public static final String GRAVITY = "GRAVITY";
	public static final String COORDINATE = "COORDINATE";

    /**
     * Both values travel in the arguments so they survive recreation; coordinate must hold at
     * least two ints, x then y, since setLocation reads indices 0 and 1.
     */
    public static BankTypeFragment newInstance(int gravity, int[] coordinate){
        BankTypeFragment f = new BankTypeFragment();

        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        f.setArguments(args);

        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,0);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        
        // Without arguments, as when built by the plain constructor, the window keeps its default
        // position.
        if(getArguments() != null) {
            locate();
        }       
    }
	private void setLocation(int gravity,int[] coordinate){
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes(); 
        layoutParams.gravity = gravity; 
      
        layoutParams.x = coordinate[0]; 
        layoutParams.y = coordinate[1];   

        // Multiplying before dividing keeps the fraction from truncating to zero; a
        // 1080-pixel-wide screen gives 1080*225/320 = 759 pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 225/320;
	}
    private void locate() {
        int gravity = getArguments().getInt(GRAVITY);
        int[] coordinate = getArguments().getIntArray(COORDINATE);
        setLocation(gravity, coordinate);
    }
	    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mLVBankType = (ListView) inflater.inflate(R.layout.bank_type, container, false);
		mBankTypeAdapter = new BankTypeListAdapter(getActivity(), null);
		mLVBankType.setAdapter(mBankTypeAdapter);
		mLVBankType.setItemsCanFocus(false);
		// The load starts only after the adapter is set, because onUI writes into mBankTypeAdapter
		// and checks rows of mLVBankType.
		loadBankType();
		mLVBankType.setOnItemClickListener(this);
		
		return mLVBankType;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		BankType bankType = (BankType) parent.getItemAtPosition(position);
		// Order matters: listeners learn of the type, then its code is saved under the course and
		// user key, and only then is the dialog closed.
		notifyOnBankTypeChanged(bankType);
		saveBankTypeChoice(bankType, getActivity());
		this.dismiss();
	}
	
	void loadBankType()
	{
		// Before attachment there is no activity to host the loading indicator, so nothing is
		// loaded; the activity must implement ILoading for the cast to succeed.
		if(this.getActivity() != null)
		{
			new QueryBankTypeTask((ILoading) this.getActivity()).execute();
		} 
	}

	private class QueryBankTypeTask extends SimpleAsyncTask<Void, Void, List<BankType>>
	{
		private Context mContext;
		public QueryBankTypeTask(ILoading loading)
		{
			super(loading);
			mContext = loading.getLoadingContext();
		}
		
		public QueryBankTypeTask(ILoading context, boolean showLoading)
		{
			super(context, showLoading);
		}

		@Override
		protected List<BankType> onLoad(Void... params)
		{
			return ModuleType.loadPracitice();
		}

		@Override
		protected void onUI(List<BankType> result)
		{
			mBankTypeAdapter.setData(result);
			mBankTypeAdapter.notifyDataSetChanged();
			// Loaded-listeners get the full list before any selection is announced.
			notifyOnBankTypeLoaded(result);
			// A single type is announced without checking its row or saving it.
			if(1 == result.size()){
				notifyOnBankTypeChanged(result.get(0));
			} else {
				int bankTypeCode = loadBankTypeChoice(mContext);
				// Zero is read as no saved choice; a saved code that matches no row leaves nothing
				// checked and announces nothing.
				if(bankTypeCode != 0) {
					for(int i=0; i<result.size(); i++){
						if(bankTypeCode == result.get(i).getCode()) {
							mLVBankType.setItemChecked(i, true);
							notifyOnBankTypeChanged(result.get(i));
							return;
						}
					}
				} else {
					// With no saved choice, the first row is picked only if no row is checked yet,
					// so a user's pick made while loading is kept; an empty list picks nothing.
					if(ListView.INVALID_POSITION == mLVBankType.getCheckedItemPosition() && !result.isEmpty()) {
						mLVBankType.setItemChecked(0, true);
						notifyOnBankTypeChanged(result.get(0));
					}
				}
			}
		}
	}
	
	/**
	 * Renders each BankType as its title; the holder, stored as the row's tag, lets a recycled row
	 * skip the findViewById lookup.
	 */
	private static class BankTypeListAdapter extends SimpleListAdapter<BankType>
	{

		public BankTypeListAdapter(Context context, List<BankType> data)
		{
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = new ViewHolder();
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.bank_type_list_item, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bank_type_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BankType bankType = (BankType) getItem(position);
			holder.tvTitle.setText(bankType.getTitle());
			
			return convertView;
		}
		
		private class ViewHolder
		{
			TextView tvTitle;
		}
	}
	
	private static final String SP_KEY_BANKTYPE = "bankType";
	private static final String PREF_SPEC_BANKTYPE = "spec_bank_type";
	private void saveBankTypeChoice(BankType bankType, Context context){
		SPrefHelper sPrefHelper = new SPrefHelper(context, PREF_SPEC_BANKTYPE);
		// Stored in the spec_bank_type preferences under the key from genKey, so each course and
		// user pair keeps its own choice.
		sPrefHelper.put(genKey(), bankType.getCode());
	}
	private int loadBankTypeChoice(Context context){
		SPrefHelper sPrefHelper = new SPrefHelper(context, PREF_SPEC_BANKTYPE);
		return sPrefHelper.getInt(genKey());
	}
	private String genKey()
	{
		// For course 7 and user 42 this yields 7_42_bankType.
		return Course.getCurrID() + "_" + User.getUser().getUserId() + "_" + SP_KEY_BANKTYPE;
	}
}
