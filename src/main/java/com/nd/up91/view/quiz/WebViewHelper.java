package com.nd.up91.view.quiz;

import android.content.Context;
import android.webkit.WebView;

/**
 * Puts HTML content (quiz text with images) into a WebView.
 */
public class WebViewHelper {
    /**
     * Loads the HTML into the WebView; images are shown as the HTML places them. The context is not
     * needed for that.
     */
    public static void setContentAsClickable(WebView wv, String htmlContent, Context ctx) {
        wv.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
    }
}
