/*
 * Resumes the web view window this action was invoked from, then reports an empty JSON result to
 * its listener.
 */
package com.jallalin.action;

import com.jallalin.action.webview.IHDWebViewWindow;
import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class HDResume extends Action {
    public HDResume(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() throws Exception {
        // isInstance is false for null, so an action invoked without a window still reaches the
        // callback.
        if (IHDWebViewWindow.class.isInstance(getInvoke())) {
            ((IHDWebViewWindow) getInvoke()).resume();
        }
        getListener().callback(new JSONObject(), this);
    }

    @Override
    public String[] getParamNames() {
        return new String[]{};
    }
}
