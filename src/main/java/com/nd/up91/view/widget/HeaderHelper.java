/*
 * Sets a header title by inflating the default centre layout through DefaultHeaderViewFactory,
 * putting it into the fragment's centre slot and writing the title into its tv_header_center view.
 */
package com.nd.up91.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.p12.R;

public class HeaderHelper {
    public static void setTitle(LayoutInflater inflater, CustomHeaderFragment fgHeader, CharSequence title){
        DefaultHeaderViewFactory headerViewFactory = new DefaultHeaderViewFactory(inflater);
        View titleCenterView = headerViewFactory.getTitleCenterView();
        // Unlike setCenterText, this does not record the title view in the fragment or limit its
        // width.
        fgHeader.setCenterView(titleCenterView);
        TextView tvTitle = (TextView)titleCenterView.findViewById(R.id.tv_header_center);
        tvTitle.setText(title);
    }
}
