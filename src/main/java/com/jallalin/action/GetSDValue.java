/*
 * Action that looks up one global value (the store kept in the encrypted storage file) by its
 * "name" parameter and returns {"v": value}. A missing key yields an empty string.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class GetSDValue extends Action {

    public GetSDValue(ISDK sdkEntity, String[] params, ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() throws Exception {

        String value = getSDK().getGlobalValue(getParams().get("name"));

        JSONObject returnValue = new JSONObject();
        returnValue.put("v", value == null ? "" : value);
        getListener().callback(returnValue, this);
    }

    @Override
    public String[] getParamNames() {
        return new String[]{"name"};
    }
}
