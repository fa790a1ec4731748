/*
 * Closes the dialog of the invoking web view window and destroys that window, then reports an
 * empty result. Any other invoker only gets the callback.
 */
package com.jallalin.action;

import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class Remove extends Action {
	public Remove(final ISDK controller, final String[] params, final IAction.ActionListener listener, final Object invoke) {
		super(controller, params, listener, invoke);
	}

	@Override
	public void action() {
		if (HDWebViewWindow.class.isInstance(getInvoke())) {
			HDWebViewWindow window = (HDWebViewWindow) getInvoke();
			window.getDialog().close();
			window.destroy();
		}
		getListener().callback(new JSONObject(), this);
	}

	@Override
	public String[] getParamNames() {
		return new String[]{};
	}
}
