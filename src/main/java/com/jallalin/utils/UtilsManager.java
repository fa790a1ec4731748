/*
 * Holds one process-wide ISDK set by init, from which the other utilities get their Android
 * Context; init must run first, because getContext calls through the stored entity.
 */
package com.jallalin.utils;

import android.content.Context;

import com.jallalin.base.ISDK;

/**
 * 工具管理
 */
public class UtilsManager
{
	private static ISDK entity = null;

	private UtilsManager()
	{}

	public static void init(ISDK entity)
	{
		UtilsManager.entity = entity;
	}

	public static ISDK getSDK()
	{
		return entity;
	}

	public static Context getContext()
	{
		return entity.getContext();
	}
}
