/*
 * Opens the cached user center page for the stored template, fetching settings through Login's
 * UpdateSetting first when no template is stored. The caller gets an empty result as soon as the
 * page is opened. Results sent later under the Order key also reach the same listener.
 */
package com.jallalin.action;

import com.jallalin.SDKListener;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class UserCenter extends Login {
	public UserCenter(ISDK controller, String[] params, IAction.ActionListener listener, Object invoke) {
		super(controller, params, listener, invoke);
	}

	@Override
    public void action() throws Exception {
		getSDK().addSDKListener("Order", new SDKListener() {
			@Override
			public void onComplete(JSONObject json) {
				getListener().callback(json, UserCenter.this);
			}
		});

		String Template = getSDK().getAppValue("Template");
		if (Template != null && !Template.isEmpty()) {
			String url = String.format("cache://%s/user_center.html", Template);
			open("UserCenter", url, "");
			getListener().callback(new JSONObject(), this);
		} else {
			UpdateSetting(new Login.UpdateSettingListener() {
				@Override
				public void onComplete() {
					String template = getSDK().getAppValue("Template");
					String url = String.format("cache://%s/user_center.html", template);
					open("UserCenter", url, "");
					getListener().callback(new JSONObject(), UserCenter.this);
				}
			});
		}
	}
}
