/*
 * Deletes the cache entry named by the name parameter and reports an empty JSON result. Unlike
 * UpdateCache, it does not fetch the entry again.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.utils.Cache;

import org.json.JSONObject;

public class RemoveCache extends Action {
	public RemoveCache(final ISDK controller, final String[] params, final IAction.ActionListener listener, final Object invoke) {
		super(controller, params, listener, invoke);
	}

	@Override
    public void action() throws Exception {
		Cache.removeCache(getParams().get("name"));
		getListener().callback(new JSONObject(), this);
	}

	@Override
	public String[] getParamNames() {
		return new String[]{
				"name"
		};
	}
}
