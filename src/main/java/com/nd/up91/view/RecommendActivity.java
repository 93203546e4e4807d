/*
 * Shows course recommendations in a WebView with JavaScript enabled, under a header whose title is
 * set through HeaderHelper. The page address is built once in initViews from Config values, and
 * the view takes focus after loading starts.
 */
package com.nd.up91.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.nd.up91.view.widget.HeaderHelper;
import com.up91.android.domain.config.Config;

@SuppressLint("SetJavaScriptEnabled")
public class RecommendActivity extends BaseActivity {
	private WebView mWebView;
	private CustomHeaderFragment mFgHeader;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recommend);

	}

	@Override
	protected void initViews() {
		mFgHeader = (CustomHeaderFragment) getSupportFragmentManager()
				.findFragmentById(R.id.recommend_header);
		new DefaultHeaderViewFactory(
				getLayoutInflater());
		HeaderHelper.setTitle(getLayoutInflater(),mFgHeader,"课 程 推 荐");
		mWebView = (WebView) findViewById(R.id.wb_recommend);
		mWebView.getSettings().setJavaScriptEnabled(true);
        
		// For example, this produces RECOMMEND_URI?appid=APP_ID&source=ORIGIN&hideHeader=1, with
		// each Config value appended as it is.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(Config.RECOMMEND_URI + "?")
				.append("appid=").append(Config.APP_ID)
				.append("&source=").append(Config.ORIGIN)
				.append("&hideHeader=1");
		mWebView.loadUrl(sBuffer.toString());
		mWebView.requestFocus();
	}

}
