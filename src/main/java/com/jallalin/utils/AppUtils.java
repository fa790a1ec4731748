/*
 * Reads and writes string settings in the shared preferences through SPUtils, prefixing each key:
 * name "id" with prefix "app_" uses the key "app_id".
 */
package com.jallalin.utils;

/**
 * 应用配置值，以 prefix+name 为键保存在 UtilsManager 的上下文中。
 */
public class AppUtils {

	public static String getConfig(String name, String defaultValue, String prefix) {
		return SPUtils.getString(UtilsManager.getContext(), prefix + name, defaultValue);
	}

	public static void saveConfig(String name, String value, String prefix) {
		SPUtils.putString(UtilsManager.getContext(), prefix + name, value);
	}
}
