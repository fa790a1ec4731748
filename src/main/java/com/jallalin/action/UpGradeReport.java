/*
 * Level-up report that sends its JSON to the report endpoint exactly as CreateRole does.
 */
package com.jallalin.action;

import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

public class UpGradeReport extends CreateRole {
	public UpGradeReport(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
		super(sdkEntity, params, listener, invoke);
	}
}
