/*
 * Base class for actions. It holds the SDK, raw parameters, listener and invoker passed at
 * construction, names the parameters through getParamNames, and runs action() so that any
 * exception goes to the listener's error callback instead of the caller.
 */
package com.jallalin.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有动作的基类：参数按 getParamNames() 的顺序与传入的参数配对。
 */
public abstract class Action implements IAction {
    private ISDK sdk;
    private String[] params;
    private ActionListener listener;
    private Object invoke;

    public Action(ISDK sdk, String[] params, ActionListener listener, Object invoke) {
        this.sdk = sdk;
        this.params = params;
        this.listener = listener;
        this.invoke = invoke;
    }

    public ISDK getSDK() {
        return sdk;
    }

    public ActionListener getListener() {
        return listener;
    }

    public Object getInvoke() {
        return invoke;
    }

    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        String[] names = getParamNames();
        // Pairs only as many entries as both arrays hold. For example, names {"params"} with
        // params {"a","b"} gives {params=a}, and null params gives an empty map.
        for (int i = 0; params != null && i < names.length && i < params.length; i++) {
            map.put(names[i], params[i]);
        }
        return map;
    }

    public abstract void action() throws Exception;

    public abstract String[] getParamNames();

    @Override
    public void run() {
        try {
            action();
        } catch (Exception e) {
            // Exceptions never leave run; without a listener they are only printed.
            e.printStackTrace();
            if (listener != null) {
                listener.error(e.getMessage(), this);
            }
        }
    }
}
