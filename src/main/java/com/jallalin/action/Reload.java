/*
 * Rebuilds the web view window it was invoked from. It destroys the window, reads its tag, current
 * URL, params and parent, reloads its web view, and opens a new window with those values through
 * the shared dialog. Any other invoker is ignored, and the listener is never called.
 */
package com.jallalin.action;

import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.action.webview.ISDKDialog;
import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;

import java.util.Map;

public class Reload extends Action {

    public Reload(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() throws Exception {
        if (HDWebViewWindow.class.isInstance(getInvoke())) {
            ISDKDialog dialog = SDKActionManager.getActionManager().getSDKDialog();

            HDWebViewWindow window = (HDWebViewWindow) getInvoke();
            window.destroy();

            String name = window.getTag().toString();
            String url = window.getWebView().getUrl();
            Map<String, String> params = window.getParams();
            HDWebViewWindow parent = window.getParentWindow();
            window.getWebView().reload();

            // The URL comes from the web view's current page, so a window that has navigated
            // reopens where it is rather than where it started.
            dialog.openWindow(name, url, params, parent);
        }
    }

    @Override
    public String[] getParamNames() {
        return new String[]{};
    }
}
