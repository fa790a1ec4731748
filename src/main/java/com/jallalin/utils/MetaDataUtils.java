/*
 * Fetches one manifest meta-data value as text from the app's own package info. It returns null
 * when the value or the package is missing.
 */
package com.jallalin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

	/**
	 * 应用 manifest 中 meta-data 的值（数字形式的值也以文本返回），没有时返回 null。
	 */
	public static String getStringMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(name) == null) {
				return null;
			}
			// String.valueOf turns a numeric value such as 1001 into "1001".
			return String.valueOf(info.metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
