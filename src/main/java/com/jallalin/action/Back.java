/*
 * Action that moves a web view window back one level. When invoked from an HDWebViewWindow, it
 * swaps that window's dialog to the parent window, or closes the dialog if there is no parent. The
 * listener always receives an empty JSON object.
 */
package com.jallalin.action;

import android.util.Log;

import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.base.Action;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class Back extends Action{

    public Back(ISDK sdkEntity, String[] params, ActionListener listener, Object invoke){
        super(sdkEntity,params,listener,invoke);
    }

    @Override
    public void action() {
        Log.i("TAG","Back,回退被监听到了");
        //回退到父窗口，没有父窗口则关闭
        if(HDWebViewWindow.class.isInstance(getInvoke())){
            HDWebViewWindow window = (HDWebViewWindow)getInvoke();
            if(window.getParentWindow()!=null){
                window.getDialog().swapWindow(window.getParentWindow());
            }else{
                window.getDialog().close();
            }
        }
        getListener().callback(new JSONObject(),this);
    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }
}
