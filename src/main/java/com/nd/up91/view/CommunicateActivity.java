/*
 * Shows the suggestion and feedback page: a header titled through HeaderHelper above a WebView
 * that has JavaScript enabled and loads the address built by
 * OnHandleHeaderParamsListenerImpl.initCommunicateUrl().
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.nd.up91.view.widget.HeaderHelper;
import com.up91.android.connect.OnHandleHeaderParamsListenerImpl;

/**
 * 建议交流界面
 */
public class CommunicateActivity extends BaseActivity
{
    private WebView mWebView;
    private CustomHeaderFragment mFgHeader;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.communicate);
    }

    @Override
    protected void initViews()
    {
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.communicate_header);
        new DefaultHeaderViewFactory(getLayoutInflater());
        HeaderHelper.setTitle(getLayoutInflater(), mFgHeader, "建 议 交 流");

        mWebView = (WebView) findViewById(R.id.wb_communicate);
        // JavaScript is off by default in a WebView, so the loaded page's scripts only run because
        // of this setting.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(OnHandleHeaderParamsListenerImpl.initCommunicateUrl());
        // Gives the WebView input focus so key input goes to the loaded page.
        mWebView.requestFocus();
    }
}
