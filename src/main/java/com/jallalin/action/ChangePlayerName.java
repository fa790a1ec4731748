/*
 * Reports a player name change exactly like a role report, reusing CreateRole's posting, logging
 * and callback unchanged.
 */
package com.jallalin.action;

import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

public class ChangePlayerName extends CreateRole {
	public ChangePlayerName(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
	}
}
