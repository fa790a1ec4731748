/*
 * Refreshes one cache entry. It removes the entry named by the name parameter, asks the cache for
 * it again, and reports {"success":true} once the cache listener completes.
 */
package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.utils.Cache;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCache extends Action {
	public UpdateCache(final ISDK controller, final String[] params, final IAction.ActionListener listener, final Object invoke) {
		super(controller, params, listener, invoke);
	}

	@Override
    public void action() throws Exception {
		Cache.removeCache(getParams().get("name"));
		Cache.get(getParams().get("name"), new Cache.CacheListener() {
			@Override
			public void onComplete(String url) {
				// The URL handed to onComplete is dropped; the caller only learns that the refresh
				// finished.
				JSONObject json = new JSONObject();
				try {
					json.put("success", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getListener().callback(json, UpdateCache.this);
			}
		});
	}

	@Override
	public String[] getParamNames() {
		return new String[]{
				"name"
		};
	}
}
