/*
 * Gives string get and put access to one private shared-preferences file. Writes use apply, so
 * they reach disk asynchronously while reads in the same process see them at once.
 */
package com.jallalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
	private static final String FILE_NAME = "jallalin_sp";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}
}
