/*
 * Operations that a web view window exposes: its dialog, web view, merged parameters, toolbar
 * flag, parent, visibility, loading, removal, and pausing and resuming of timers.
 */
package com.jallalin.action.webview;

import java.util.Map;

public interface IHDWebViewWindow {
    public ISDKDialog getDialog();
    public HDWebView getWebView();
    public void destroy();

    public HDWebViewWindow getParentWindow();
    public boolean isShowing();
    public void loadUrl(String url);

    public Map<String, String> getParams();
    public void setToolbar(boolean tool);
    public boolean isToolbar();
    public void stop();
    public void resume();

}
