/*
 * Posts the report JSON, given as the text of the single "params" argument, to Config.REPORT_URL
 * and hands the server's JSON answer to the listener, if there is one. ChangePlayerName,
 * LoginReport and UpGradeReport inherit this behaviour without changes.
 */
package com.jallalin.action;

import com.jallalin.Config;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.base.Action;
import com.hodo.reportsdk.utils.HttpUtils;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 角色上报：把参数（params[0] 的 JSON 文本）的字段提交到 Config.REPORT_URL。
 */
public class CreateRole extends Action {
	public CreateRole(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
	}

	@Override
	public void action() throws Exception {
		// getParams pairs params[0] with the name "params". Text that is not a JSON object makes
		// this constructor throw, and Action.run turns that into listener.error.
		JSONObject params = new JSONObject(getParams().get("params"));
		// getClass() gives the runtime subclass, so each report, and its answer below, is logged
		// under that subclass's own name.
		LogUtils.logInfo(getClass(), "角色上报：" + params);
		HttpUtils.requestJson(getSDK().getContext(), Config.REPORT_URL, params, new HttpUtils.Callback<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				LogUtils.logInfo(CreateRole.this.getClass(), "角色上报返回：" + json);
				if (getListener() != null) {
					getListener().callback(json, CreateRole.this);
				}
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
