package com.up91.common.android.widget.header;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.up91.common.android.R;

/**
 * A screen header (layout header): left and right roots at the sides and a centred center root
 * with the id area_header_center. The roots are set when onCreateView returns.
 */
public class HeaderFragment extends Fragment {
	/**
	 * Null before onCreateView; callers add their views only once the fragment's view exists.
	 */
	private ViewGroup mLeftRoot;
	private ViewGroup mCenterRoot;
	private ViewGroup mRightRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.header, container, false);
		mLeftRoot = (ViewGroup) v.findViewById(R.id.area_header_left);
		mCenterRoot = (ViewGroup) v.findViewById(R.id.area_header_center);
		mRightRoot = (ViewGroup) v.findViewById(R.id.area_header_right);
		return v;
	}

	/**
	 * Protected, unlike the center and right roots, so only subclasses fill the left side.
	 */
	protected ViewGroup getLeftRoot() {
		return mLeftRoot;
	}

	public ViewGroup getCenterRoot() {
		return mCenterRoot;
	}

	public ViewGroup getRightRoot() {
		return mRightRoot;
	}
}
