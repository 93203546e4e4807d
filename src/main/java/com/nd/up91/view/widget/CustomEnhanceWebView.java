/*
 * Shows a content string either in a WebView or in a TextView, choosing the view on each call.
 * setText looks for an "<img" substring. If it is present, the custom_webview layout is inflated
 * and the content is handed to WebViewHelper. If it is absent, custom_textview is inflated and the
 * string is rendered as HTML by HtmlTextHelper. Every call removes the previous child first, so
 * the frame holds one content view at a time.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.quiz.WebViewHelper;
import com.up91.common.android.helper.HtmlTextHelper;

public class CustomEnhanceWebView extends FrameLayout {
    private LayoutInflater inflater;
    private Context context;

    private static final int CUSTOM_TEXTVIEW = R.layout.custom_textview;
    private static final int CUSTOM_WEBVIEW = R.layout.custom_webview;
    private static final String ImgTag = "<img";

    public CustomEnhanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void setView(int layout) {
        // The old content view is cleared so getChildAt(0) below finds the newly inflated one.
        removeAllViews();
        inflater.inflate(layout, this);
    }

    public void setText(String content) {
        // The match is case-sensitive, so "<IMG" takes the text path. A null content throws here.
        if (content.indexOf(ImgTag) != -1) {
            setView(CUSTOM_WEBVIEW);
            // Relies on each layout's root being the expected view type, since inflate attached it
            // as child 0.
            WebView wv = (WebView) getChildAt(0);
            WebViewHelper.setContentAsClickable(wv, content, context);
        } else {
            setView(CUSTOM_TEXTVIEW);
            TextView tv = (TextView) getChildAt(0);
            HtmlTextHelper.setHtmlText(tv, content);
        }
    }
}
