/*
 * Answers at once with {"message":"none"} and registers nothing, so the caller's callback runs
 * synchronously inside action.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutListener extends Action {
	public LogoutListener(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
	}

	@Override
    public void action() throws Exception {
		JSONObject json = new JSONObject();
		try {
			json.put("message", "none");
			getListener().callback(json,LogoutListener.this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getParamNames() {
		return new String[]{};
	}
}
