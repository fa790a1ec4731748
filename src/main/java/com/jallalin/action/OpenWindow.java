/*
 * Opens a named web window at a URL through the shared SDK dialog, converting the params JSON
 * string to a map. When it is invoked from an existing web view window, that window becomes the
 * parent; otherwise the parent is null. It does not call its own listener.
 */
package com.jallalin.action;

import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.action.webview.ISDKDialog;
import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.JSONUtils;
import com.hodo.reportsdk.utils.LogUtils;

import java.util.Map;

public class OpenWindow extends Action {
	public OpenWindow(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
		mParams=params;
	}

	/**
	 * Raw parameter array kept from the constructor; action reads the named values through
	 * getParams instead.
	 */
	String[] mParams;

	@Override
	public void action() throws Exception {
		String name = getParams().get("name");
		String url = getParams().get("url");
		LogUtils.logInfo(OpenWindow.class,"执行什么操作："+name);
		String paramsString = getParams().get("params");
		Map<String, String> params = JSONUtils.toMap(paramsString);
		HDWebViewWindow parent = null;
		if (HDWebViewWindow.class.isInstance(getInvoke())) {
			parent = (HDWebViewWindow) getInvoke();
		}
		ISDKDialog dialog = SDKActionManager.getActionManager().getSDKDialog();
		dialog.openWindow(name, url, params, parent);

	}

	@Override
	public String[] getParamNames() {
		return new String[]{
				"name", "url", "params"
		};
	}
}
