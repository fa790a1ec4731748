/*
 * Action that looks up one app value by its "name" parameter, logs the name and value, and returns
 * it to its listener as {"v": value}. A missing key yields an empty string instead of null.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.ISDK;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONObject;

public class GetAppValue extends Action {

    public GetAppValue(ISDK sdkEntity, String[] params, ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() throws Exception {

        String value = getSDK().getAppValue(getParams().get("name"));

        LogUtils.logInfo(GetAppValue.class,"从H5获取的参数："+getParams().get("name")+"，参数值："+value);

        JSONObject returnValue = new JSONObject();
        returnValue.put("v", value == null ? "" : value);
        getListener().callback(returnValue, this);
    }

    @Override
    public String[] getParamNames() {
        return new String[]{"name"};
    }
}
