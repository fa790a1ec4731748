/*
 * Creates an action from its name by reflection. The name is appended to the action package, and
 * the class must implement IAction and have an (ISDK, String[], ActionListener, Object)
 * constructor. The manager also keeps one lazily created dialog for the SDK, and the most recently
 * constructed manager is published statically.
 */
package com.jallalin.manager;

import com.jallalin.action.webview.ISDKDialog;
import com.jallalin.action.webview.SDKDialog;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.hodo.reportsdk.utils.LogUtils;

/**
 * 动作管理：按名称在 com.jallalin.action 包中找到动作类并创建它。
 */
public class SDKActionManager {
    private static final String ACTION_PACKAGE = "com.jallalin.action.";
    private static SDKActionManager actionManager = null;

    private ISDK sdk;
    private ISDKDialog sdkDialog = null;

    public SDKActionManager(ISDK sdk) {
        this.sdk = sdk;
        // Each new manager replaces the static one, so getActionManager returns the latest.
        actionManager = this;
    }

    public static SDKActionManager getActionManager() {
        return actionManager;
    }

    public ISDK getSDK() {
        return sdk;
    }

    /**
     * 没有该名称的动作类（或无法创建）时返回 null。
     */
    public IAction getAction(Object invoke, String action, String[] params, IAction.ActionListener listener) {
        try {
            // For example, "CreateRole" loads com.jallalin.action.CreateRole. A missing class, a
            // class that does not implement IAction, or a missing constructor all give null.
            Class<?> type = Class.forName(ACTION_PACKAGE + action);
            if (!IAction.class.isAssignableFrom(type)) {
                return null;
            }
            return (IAction) type.getConstructor(ISDK.class, String[].class, IAction.ActionListener.class, Object.class)
                    .newInstance(sdk, params, listener, invoke);
        } catch (Exception e) {
            LogUtils.logInfo(SDKActionManager.class, "没有可执行的动作：" + action + " " + e);
            return null;
        }
    }

    public ISDKDialog getSDKDialog() {
        // The dialog is created once, on first use, with the SDK's context at that moment.
        if (sdkDialog == null) {
            sdkDialog = new SDKDialog(sdk.getContext(), sdk);
        }
        return sdkDialog;
    }
}
