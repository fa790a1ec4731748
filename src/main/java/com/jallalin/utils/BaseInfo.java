/*
 * Builds a JSON object with the app and channel ids from manifest meta-data, the SDK version, the
 * package name, the device model and the OS release, using the context from UtilsManager.
 * getAttributesString returns the same data as text.
 */
package com.jallalin.utils;

import android.content.Context;
import android.os.Build;

import com.jallalin.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用和设备的基本信息，页面中为 window.SDK_BASEINFO。
 */
public class BaseInfo {

	public static JSONObject getAttributesJson() {
		Context context = UtilsManager.getContext();
		JSONObject json = new JSONObject();
		try {
			// Missing meta-data gives null, and JSONObject.put with a null value removes the key,
			// so absent ids are left out.
			json.put("HDAppId", MetaDataUtils.getStringMetaData(context, "HDAppId"));
			json.put("HDChannelId", MetaDataUtils.getStringMetaData(context, "HDChannelId"));
			json.put("SDKVersion", Config.VERSION);
			json.put("PackageName", context.getPackageName());
			json.put("DeviceModel", Build.MODEL);
			json.put("OSVersion", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static String getAttributesString() {
		return getAttributesJson().toString();
	}
}
