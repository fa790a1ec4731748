/*
 * Contract for the host that owns a container of HDWebViewWindow views and opens, closes, removes
 * and swaps them either by window or by name. It also holds the shared toolbar, the title and the
 * SDK that windows call into.
 */
package com.jallalin.action.webview;

import android.widget.LinearLayout;

import com.jallalin.base.ISDK;

import java.util.Map;

public interface ISDKDialog {
    HDWebViewWindow getCurrentWindow();
    void openWindow(String name, String url, Map<String, String> params, HDWebViewWindow fromWindow);
    void openWindow(String name, String url, Map<String, String> params, String fromName);

    void closeWindow(HDWebViewWindow currentWindow);
    void closeWindow(String name);

    void removeWindow(HDWebViewWindow currentWindow);
    void removeWindow(String name);

    LinearLayout getWindowContainer();
    void swapWindow(final HDWebViewWindow currentWindow);
    void showToolbar(boolean isToolbar);
    void setTitle(String title);
    void close();
    ISDK getSDK();

}
