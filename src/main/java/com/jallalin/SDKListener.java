/*
 * Single callback interface through which SDK code hands a JSON result to a listener.
 */
package com.jallalin;

import org.json.JSONObject;

public interface SDKListener {
    //监听回调函数
    public abstract void onComplete(JSONObject json);
}
