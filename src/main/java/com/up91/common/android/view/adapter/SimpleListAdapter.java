package com.up91.common.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List that may be null (no data yet): the count is then 0. Subclasses write
 * getView. Inner subclasses call their enclosing class's methods (getResources ...) unqualified,
 * so this class declares no more than below.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
	private final Context mContext;
	protected LayoutInflater mInflater;
	private List<T> mData;

	public SimpleListAdapter(Context context, List<T> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The list is kept, not copied, so the caller's changes show after notifyDataSetChanged.
		mData = data;
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}

	protected Context getContext() {
		return mContext;
	}

	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/** Adds the items after the current ones (into a new list; the caller's lists are not changed). */
	public void appendData(List<T> data) {
		List<T> all = new ArrayList<T>();
		if (mData != null) {
			all.addAll(mData);
		}
		// data must not be null; an empty list only refreshes the view.
		all.addAll(data);
		// A new list every time, so a list obtained earlier from getData is left unchanged.
		mData = all;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/** The item at position, or null when there is none (footer rows, no data). */
	@Override
	public Object getItem(int position) {
		return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the data changes.
		return position;
	}
}
