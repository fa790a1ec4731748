/*
 * Converts between flat JSON objects and String-to-String maps using org.json.
 */
package com.jallalin.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils
{
	/**
	 * If getString throws for any key, the loop stops and the map holds only the entries read
	 * before it, so a short or empty map is the only sign of failure.
	 */
	public static Map<String, String> toMap(JSONObject json)
	{
		Map<String, String> params = new HashMap<String, String>();

		try
		{
			Iterator<String> i = json.keys();
			while (i.hasNext())
			{
				String name = i.next();
				String value = json.getString(name);

				params.put(name, value);
			}
		}
		catch (JSONException e)
		{

		}

		return params;
	}

	/**
	 * Same as the JSONObject overload, but a jsonString that fails to parse also yields an empty
	 * map rather than an exception.
	 */
	public static Map<String, String> toMap(String jsonString)
	{
		Map<String, String> params = new HashMap<String, String>();

		try
		{
			JSONObject json = new JSONObject(jsonString);

			Iterator<String> i = json.keys();
			while (i.hasNext())
			{
				String name = i.next();
				String value = json.getString(name);

				params.put(name, value);
			}
		}
		catch (JSONException e)
		{

		}

		return params;
	}

	public static String toJSONString(Map<String, String> map)
	{
		JSONObject json = new JSONObject(map);

		return json.toString();
	}

	public static String toJSONString(JSONObject json)
	{
		return json.toString();
	}
}
