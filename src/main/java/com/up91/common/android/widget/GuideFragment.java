package com.up91.common.android.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.up91.common.android.R;

/**
 * The guide: its pages in a pager (layout guide). Tapping the last page, or swiping past it, exits
 * the guide through the OnGuideExitListener.
 */
public class GuideFragment extends Fragment {
	public interface OnGuideExitListener {
		void onGuideExit();
	}

	/** The guide pages, in order. */
	private static final int[] PAGES = { R.drawable.guide_view_paper_list,
			R.drawable.guide_view_paper_practice_prepare, R.drawable.guide_view_quiz_scope_wrong,
			R.drawable.guide_view_single_choice, R.drawable.guide_view_subjective_topic };

	private OnGuideExitListener mOnExitListener;

	public void setOnExitListener(OnGuideExitListener listener) {
		mOnExitListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.guide, container, false);
		ViewPager pager = (ViewPager) v.findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The empty page after the last one: the user swiped past the guide.
				if (position == PAGES.length) {
					exit();
				}
			}
		});
		return v;
	}

	private void exit() {
		// With no listener set, exiting does nothing and the user stays on the blank page.
		if (mOnExitListener != null) {
			mOnExitListener.onGuideExit();
		}
	}

	/** The guide pages plus an empty page after them. */
	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One extra page, so swiping past the last picture reaches a page whose selection
			// exits.
			return PAGES.length + 1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page;
			if (position < PAGES.length) {
				ImageView iv = new ImageView(container.getContext());
				// FIT_XY stretches each picture to the page, ignoring its aspect ratio.
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(PAGES[position]);
				// Only the last picture page exits on a tap; earlier pages are left by swiping.
				if (position == PAGES.length - 1) {
					iv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							exit();
						}
					});
				}
				page = iv;
			} else {
				page = new View(container.getContext());
			}
			// PagerAdapter needs the page added to the container here, and the page is returned as
			// the key that isViewFromObject compares.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
