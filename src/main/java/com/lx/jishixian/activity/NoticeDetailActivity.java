/*
 * Shows a web page inside the app. The header text comes from the "title" extra and the page from
 * the "titleUrl" extra. JavaScript is enabled, and the back key steps back through the page
 * history before it closes the screen.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;

/**
 * 网页详情：协议、公告、消息等，标题和地址来自 title、titleUrl
 */
public class NoticeDetailActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.noticedetail_activity);
        topTitle.setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void initEvent() {
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    /**
     * While the WebView holds earlier pages, the back key walks back through them. Only on the
     * first page does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
