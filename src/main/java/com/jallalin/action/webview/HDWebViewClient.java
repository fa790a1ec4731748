/*
 * Keeps every navigation inside the same WebView and registers the JS bridge again after each page
 * finishes, so every newly loaded page gets it.
 */
package com.jallalin.action.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面跳转（包括 hodo:// 的调用）都交给 HDWebView.loadUrl；页面加载完成后注入 JS 桥。
 */
public class HDWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true means the app has already handled the URL through view.loadUrl above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((HDWebView) view).registerJS();
    }
}
