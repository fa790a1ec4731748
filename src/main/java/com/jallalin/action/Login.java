/*
 * Login flow for the web-based SDK pages. action registers a Login listener that stores the
 * returned user id, token and username as app values, then opens the cached login page for the
 * stored template. When no template is stored, UpdateSetting first fetches game settings from the
 * server and saves the template, and only then opens the page. Otherwise the page opens at once
 * and the settings are refreshed afterwards. Order and UserCenter reuse open and UpdateSetting,
 * and a waiting dialog stays on screen while the settings request runs.
 */
package com.jallalin.action;

import android.app.Activity;

import com.jallalin.SDKListener;
import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.UtilsManager;
import com.jallalin.utils.WaitingDialog;
import com.hodo.reportsdk.utils.HttpUtils;
import com.hodo.reportsdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Action {
	/**
	 * Read once when the class loads, so the action manager's SDK and its context must exist
	 * before Login or a subclass is first used.
	 */
	static Activity me = (Activity) SDKActionManager.getActionManager().getSDK().getContext();
	/**
	 * Created per instance with the shared context; UpdateSetting shows it before the request and
	 * cancels it when the response arrives.
	 */
	final WaitingDialog waitingDialog = new WaitingDialog(UtilsManager.getContext());

	public Login(ISDK entity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(entity, params, listener, invoke);
	}

	@Override
	public void action() throws Exception {
		// Registered before the page opens, so a result sent under the Login key finds it. An
		// empty object {} skips storage and is passed on unchanged.
		getSDK().addSDKListener("Login", new SDKListener() {
			@Override
			public void onComplete(JSONObject json) {
				try {
					if (!json.toString().equals("{}")) {
						// 不记录 access_token。
						LogUtils.logInfo(Login.class, "星河登录返回的信息：" + json.optString("username"));
						// getString throws if any of the three keys is missing. The catch then
						// skips the remaining stores, saveAppValues and the extra fields, but the
						// listener still receives json as it stands.
						getSDK().addAppValue("gameuserid", json.getString("gameuserid"));
						getSDK().addAppValue("access_token", json.getString("access_token"));
						getSDK().addAppValue("username", json.getString("username"));
						getSDK().saveAppValues();
                        String channelId = MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDChannelId");
                        json.put("HDChannelId", channelId);
						json.put("message", "success");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				getListener().callback(json,Login.this);
			}
		});

		// A missing or empty template means settings were never fetched, so the page can only open
		// after UpdateSetting succeeds.
		String Template = getSDK().getAppValue("Template");
		if (Template == null || Template.isEmpty()) {
			UpdateSetting(new UpdateSettingListener() {
				@Override
				public void onComplete() {
					// 打开网址。
					String Template = getSDK().getAppValue("Template");
					String url = String.format("cache://%s/login.html", Template);
					LogUtils.logInfo(Login.class, "首次打开登录 : " + url);
					open("Login", url, "");
				}
			});
		} else {
			// 打开网址。
			String url = String.format("cache://%s/login.html", Template);
			LogUtils.logInfo(Login.class, "自动登录：" + url);
			open("Login", url, "");
			// Passing null refreshes the settings without reopening anything, and failures are
			// then only logged, because errors reach the caller only when a listener is given.
			UpdateSetting(null);
		}
	}

	/**
	 * Runs the OpenWindow action with this action as invoker and ignores its results and errors.
	 * params is the JSON text that OpenWindow turns into a map.
	 */
	protected void open(String name, String url, String params) {
		getSDK().action(Login.this, "OpenWindow", new String[]{name, url, params}, new IAction.ActionListener() {
			@Override
			public void callback(JSONObject json,IAction action) {

			}

			@Override
			public void error(String message,IAction action) {

			}
		});
	}

	public interface UpdateSettingListener {
		void onComplete();
	}

	/**
	 * Fetches settings for the HDAppId and HDChannelId meta-data. On code "1" it stores AppName,
	 * Template, Setting (as JSON text) and SettingUpdate (epoch milliseconds), saves them, and
	 * then calls listener.
	 */
	protected void UpdateSetting(final UpdateSettingListener listener) {
		// 更新App信息，GameId和PackageId。
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDAppId"));
		params.put("package_id", MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDChannelId"));
		// 请求设置。
		Activity activity = (Activity) UtilsManager.getContext();
		// Dialog calls are posted to the UI thread, and the cast requires the shared context to be
		// an Activity.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				waitingDialog.show();
			}
		});

		String url = "https://api.sdk-host.example/index.php?r=game/setting";

		LogUtils.logInfo(Login.class, "登录之前的" + url);
		Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = entries.next();
			String key = entry.getKey();
			String value = entry.getValue();
			try {
                // Pairs are appended as &key=value in HashMap order, which is unspecified. Values
                // are URL-encoded, so an id "a b" is sent as a+b.
                url += "&" + key + "=" + URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		LogUtils.logInfo(Login.class, "登录的URL：" + url);
		HttpUtils.requestJson(UtilsManager.getContext(), url, null, new HttpUtils.Callback<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				final Activity activity = (Activity) UtilsManager.getContext();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.cancel();
					}
				});
				try {
					// Any code other than the string "1" counts as failure. A missing code,
					// result, game, template or setting key throws JSONException and lands in the
					// catch below.
					if (json.getString("code").equals("1")) {
						JSONObject data = json.getJSONObject("result");
						getSDK().addAppValue("AppName", data.getJSONObject("game").getString("name"));
						getSDK().addAppValue("Template", data.getString("template"));
						getSDK().addAppValue("Setting", data.getJSONObject("setting").toString());
						getSDK().addAppValue("SettingUpdate", "" + System.currentTimeMillis());
						getSDK().saveAppValues();

						// 回调。
						if (listener != null) {
							listener.onComplete();
						}
					} else if (listener != null) {
						// No template to open: the caller hears of the failure instead.
						getListener().error(json.optString("message"), Login.this);
					}
					LogUtils.logInfo(Login.class, "json: " + json.toString());
				} catch (JSONException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							waitingDialog.cancel();
						}
					});
					e.printStackTrace();
					// As with a code other than "1", the error reaches the caller only when a
					// listener was passed in.
					if (listener != null) {
						getListener().error(e.getMessage(), Login.this);
					}
				}
			}
		});
	}

	@Override
	public String[] getParamNames() {
		return new String[]{};
	}
}
