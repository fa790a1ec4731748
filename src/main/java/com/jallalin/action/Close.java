/*
 * Action that closes the web view window it was invoked from by asking that window's dialog to
 * close it, then logs and reports an empty result. An invoker that is not a window skips the close
 * but still gets the callback.
 */
package com.jallalin.action;

import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.base.Action;
import com.jallalin.base.ISDK;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 关闭窗口
 */
public class Close extends Action {

    public Close(ISDK sdkEntity, String[] params, ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() {
        if(HDWebViewWindow.class.isInstance(getInvoke())){
            HDWebViewWindow window = (HDWebViewWindow)getInvoke();
            window.getDialog().closeWindow(window);

        }
        LogUtils.logInfo(Close.class,"关闭窗口");
        getListener().callback(new JSONObject(),this);
    }

    @Override
    public String[] getParamNames() {
        return new String[]{};
    }
}
