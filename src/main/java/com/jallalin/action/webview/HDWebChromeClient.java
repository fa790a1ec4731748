/*
 * Copies each title the WebView receives onto the window that holds the view. BridgeTest shows
 * that this title ends up in the dialog toolbar.
 */
package com.jallalin.action.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面标题作为所在窗口的标题。
 */
public class HDWebChromeClient extends WebChromeClient {
    private HDWebView webView;

    public HDWebChromeClient(HDWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ((HDWebViewWindow) webView.getWebViewWindow()).setTitle(title);
    }
}
