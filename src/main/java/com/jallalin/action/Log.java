/*
 * Writes its single name parameter to the info log, then reports an empty JSON result to the
 * caller.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONObject;

public class Log extends Action {
	public Log(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
	}

	@Override
	public void action() throws Exception {
		LogUtils.logInfo(Log.class, getParams().get("name"));
		getListener().callback(new JSONObject(), this);
	}

	@Override
	public String[] getParamNames() {
		return new String[]{
				"name"
		};
	}
}
