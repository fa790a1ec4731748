/*
 * Logs each constructor parameter and does nothing else: action is empty and never calls the
 * listener.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.hodo.reportsdk.utils.LogUtils;

public class RegisterAll extends Action {
    public RegisterAll(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
        for (int i = 0; i < params.length; i++) {
            LogUtils.logInfo(RegisterAll.class,"注册参数："+params[i]);
        }
    }

    @Override
    public void action() throws Exception {

    }

    @Override
    public String[] getParamNames() {
        return new String[]{};
    }
}
