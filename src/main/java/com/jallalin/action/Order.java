/*
 * Reuses Login's settings fetch and page opening to show the cached order page for the stored
 * template. The constructor parses the first parameter as JSON and saves its Amount as an app
 * value before action runs. Results from the page arrive through a listener registered under the
 * Order key and go straight to the caller.
 */
package com.jallalin.action;

import com.jallalin.SDKListener;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Order extends Login {
	public Order(ISDK entity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(entity, params, listener, invoke);
		try {
			// params[0] must exist. Malformed JSON or a missing Amount key is only printed, and
			// the amount is then not saved.
			JSONObject j = new JSONObject(params[0]);
			getSDK().addAppValue("Amount", j.getString("Amount"));
			getSDK().saveAppValues();
			LogUtils.logInfo(Order.class,"下单的信息："+params[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
    public void action() throws Exception {
		// The same params text is forwarded unchanged to the page; for example, {"Amount":"6"}
		// reaches order.html as a map holding Amount.
		final String params = getParams().get("params");
		String Template=getSDK().getAppValue("Template");
		LogUtils.logInfo(Order.class, "template:" + Template);
		if (Template == null || Template.isEmpty()) {
			UpdateSetting(new Login.UpdateSettingListener() {
				@Override
				public void onComplete() {
					String template = getSDK().getAppValue("Template");
					String url = String.format("cache://%s/order.html", template);
					LogUtils.logInfo(Order.class, "url:" + url);
					open("Order", url, params);
				}
			});
		} else {
			String url = String.format("cache://%s/order.html", Template);
			LogUtils.logInfo(Order.class, "url:" + url);
			open("Order", url, params);
		}

		getSDK().addSDKListener("Order", new SDKListener() {
			@Override
			public void onComplete(JSONObject json) {
				LogUtils.logInfo(Order.class,"下单的信息："+json);
				getListener().callback(json, Order.this);
			}
		});
	}

	@Override
	public String[] getParamNames() {
		return new String[]{
				"params"
		};
	}
}
