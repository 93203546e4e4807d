/*
 * Inflates the stock header pieces from one LayoutInflater: a back-button view that finishes the
 * given activity, the title centre view, an alternate centre view and a right view. Each call
 * inflates a fresh view with no parent. The caller must attach it to a header, as HeaderHelper
 * does with CustomHeaderFragment.setCenterView.
 */
package com.nd.up91.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.nd.up91.p12.R;

public class DefaultHeaderViewFactory {

    private LayoutInflater mInflater;
    
    public DefaultHeaderViewFactory(LayoutInflater inflater) {
        mInflater = inflater;
    }
    
    /**
     * 可以根据需要 适当更改 标题栏
     * 
     * @return 后退按钮的RootView
     */
    public View getBackLeftView(final Activity activity) {
        // With a null root, the layout_ attributes on the layout's root element are not applied
        // until the caller attaches the view.
        View v = mInflater.inflate(R.layout.customheader_left, null);
        ImageButton btnLeft = (ImageButton) v.findViewById(R.id.btn_header_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity passed in is captured, so the button finishes that same activity.
                activity.finish();
            }
        });
        return v;
    }

    /**
     * 设置顶部布局中间布局 的 RootView
     * 
     * 可以根据需要 适当更改
     * 
     * @return 中间布局的RootView
     */
    public View getTitleCenterView() {
        View v = mInflater.inflate(R.layout.customheader_center, null);
        return v;
    }
    
    
    /**
     * 可以根据需要 适当更改
     */
    public View getCronCenterView() {
        View v = mInflater.inflate(R.layout.customheader_center_cron, null);
        return v;
    }
    
    /**
     * 设置顶部布局右边布局的 RootView
     * 
     * 可以根据需要 适当更改
     */
    public View getRView() {
        View v = mInflater.inflate(R.layout.customheader_right, null);
        return v;
    }
}
