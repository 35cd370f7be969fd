/*
 * FrameLayout that creates its own WebView in code and hands it out through getWebView, so callers
 * configure the returned view and load pages on it.
 */
package com.lx.jishixian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 包着一个WebView的容器
 */
public class MyWebView extends FrameLayout {
    private WebView webView;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // WRAP_CONTENT height lets the page's height size the container.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
