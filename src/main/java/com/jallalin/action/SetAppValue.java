/*
 * Stores one name/value pair as an app value, saves the app values, and reports an empty result;
 * SetValue takes the same steps.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class SetAppValue extends Action {
	public SetAppValue(final ISDK controller, final String[] params, final IAction.ActionListener listener, final Object invoke) {
		super(controller, params, listener, invoke);
	}

	@Override
    public void action() throws Exception {
		getSDK().addAppValue(getParams().get("name"), getParams().get("value"));
		getSDK().saveAppValues();
		getListener().callback(new JSONObject(), this);
	}

	@Override
	public String[] getParamNames() {
		return new String[]{
				"name", "value"
		};
	}
}
