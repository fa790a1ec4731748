/*
 * Contract of the SDK entity: an Android context, listeners stored by name, and two separate
 * key-value stores, global values and app values. Each store has its own save method and storage
 * location, and named actions are dispatched through the entity.
 */
package com.jallalin.base;

import android.content.Context;

import com.jallalin.SDKListener;

import java.util.HashMap;
import java.util.Map;

public interface ISDK {
    Context getContext();
    void setContext(Context context);

    HashMap<String, SDKListener> getSDKListeners();
    void addSDKListener(String name, SDKListener listener);
    SDKListener getSDKListener(String name);
    void addSDKListeners(HashMap<String, SDKListener> listeners);
    void removeSDKListeners(String name);
    boolean hasSDKListeners(String name);

    Map<String, String> getGlobalValues();
    void addGlobalValue(String name, String value);
    String getGlobalValue(String name);
    void addGlobalValues(Map<String, String> values);
    void removeGlobalValue(String name);
    boolean hasGlobalValue(String name);
    void saveGlobalValues();

    Map<String, String> getAppValues();
    void addAppValue(String name, String value);
    String getAppValue(String name);
    void addAppValues(Map<String, String> values);
    void removeAppValue(String name);
    boolean hasAppValue(String name);
    void saveAppValues();

    String getStorageState();
    /**
     * The tests read the encrypted global values file d.dat from this directory.
     */
    String getGlobalStorageState();

    void action(Object invoke, String action, String[] params, IAction.ActionListener listener);
}
