/*
 * Action that stops the web view window it was invoked from, when the invoker implements
 * IHDWebViewWindow, then reports an empty result to its listener. Any other invoker, including
 * null, goes straight to the callback.
 */
package com.jallalin.action;

import com.jallalin.action.webview.IHDWebViewWindow;
import com.jallalin.base.Action;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class HDPause extends Action {

    public HDPause(ISDK sdkEntity, String[] params,
                   ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() throws Exception {
        if (IHDWebViewWindow.class.isInstance(getInvoke())) {
            ((IHDWebViewWindow) getInvoke()).stop();
        }
        getListener().callback(new JSONObject(), this);
    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }


}
