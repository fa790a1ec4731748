package com.jallalin;

public class Config {
	public static String VERSION = "1.0";
	public static String SDK_DIR = "JALLALIN";
	
	/**
	 * Tags are built from SDK_DIR when the class loads, so with "JALLALIN" they read "JALLALIN_INFO" and
	 * "JALLALIN_ERROR".
	 */
	public static String SDK_INFO_TAG = SDK_DIR + "_INFO";
	public static String SDK_ERROR_TAG = SDK_DIR + "_ERROR";
	
	public static final String CACHE_PATH = "/"+SDK_DIR+"/cache/web/";
	
	public static final String API_URL = "https://api.gamesdk.example/index.php?r=";
	/**
	 * REPORT_URL is API_URL with the route appended after "r=".
	 */
	public static final String REPORT_URL = API_URL+"pay/upGradeGameUserRoles";
	public static final String DOWNLOAD_CACHE_URL = "https://cache.gamesdk.example/index.php?r=cache/index&name=";
}
