/*
 * Implements the SDK core that the action classes reach through ISDK. The constructor stores the
 * context, passes this instance to UtilsManager.init, sends a start-up report and builds the
 * SDKActionManager. The instance keeps three lazily created stores: listeners keyed by name,
 * global values read from an encrypted file, and app values read from a config entry. Changes to
 * either value map stay in memory until saveGlobalValues or saveAppValues writes them out. action
 * passes a named action to the manager and checks the network first for every action except
 * Remove.
 */
package com.jallalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.cyrpt.DES;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.APNUtil;
import com.jallalin.utils.AppUtils;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.JSONUtils;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.utils.HttpUtils;
import com.hodo.reportsdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK implements ISDK{
    //SDK启动的上下文内容
    private Context context = null;
    //SDK的执行管理类
    private SDKActionManager actionManager = null;
    //存储SDK监听的容器
    private HashMap<String,SDKListener> sdkListeners = null;
    //保存全局配置值
    private Map<String,String> globalValues = null;
    //保存应用配置值
    private Map<String,String> appValues = null;
    //SDK唯一的实例
    private static ISDK sdk = null;

    /**
     * setContext runs first so getContext already returns this context when UtilsManager.init
     * receives the instance. ReportData runs before the action manager exists, so the start-up
     * report never goes through it.
     */
    public SDK(Context context){
        setContext(context);
        UtilsManager.init(this);
        ReportData();
        actionManager = new SDKActionManager(this);
        // The static field holds the most recently constructed instance, and a second construction
        // replaces it.
        sdk = this;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public HashMap<String, SDKListener> getSDKListeners() {
        // Every listener method goes through this getter, so none of them sees a null map.
        if (sdkListeners == null){
            sdkListeners = new HashMap<String, SDKListener>();
            return sdkListeners;
        }
        return sdkListeners;
    }

    @Override
    public void addSDKListener(String name, SDKListener listener) {
        // A listener added under a name that is already present replaces the earlier one.
        getSDKListeners().put(name,listener);
    }

    @Override
    public SDKListener getSDKListener(String name) {
        return getSDKListeners().get(name);
    }

    @Override
    public void addSDKListeners(HashMap<String, SDKListener> listeners) {
        getSDKListeners().putAll(listeners);
    }

    @Override
    public void removeSDKListeners(String name) {
        getSDKListeners().remove(name);
    }

    @Override
    public boolean hasSDKListeners(String name) {
        return getSDKListeners().containsKey(name);
    }

    @Override
    public Map<String, String> getGlobalValues() {
        // The file is read only on the first call; later calls return the same map, including any
        // unsaved edits.
        if (globalValues == null){
            File file = new File(getGlobalStorageState()+"/d.dat");
            String data = "";
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = br.readLine();
                while (line != null){
                    // Lines are joined with no separator, so any line breaks in the file are
                    // dropped before decryption.
                    data += line;
                    line = br.readLine();
                }
                // A missing or unreadable file leaves data as it was when the read stopped, and
                // the method still goes on to decrypt and parse it.
                br.close();
            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            }
            globalValues = JSONUtils.toMap(DES.decryptDES(data));
            // A null result from toMap becomes an empty map, so a failed load is never retried on
            // later calls.
            if (globalValues == null){
                globalValues = new HashMap<String,String>();
            }
        }
        return globalValues;
    }

    @Override
    public void addGlobalValue(String name, String value) {
        getGlobalValues().put(name,value);
    }

    @Override
    public String getGlobalValue(String name) {

        return getGlobalValues().get(name);
    }

    @Override
    public void addGlobalValues(Map<String, String> values) {
        getGlobalValues().putAll(values);
    }

    @Override
    public void removeGlobalValue(String name) {
        getGlobalValues().remove(name);
    }

    @Override
    public boolean hasGlobalValue(String name) {
        return getGlobalValues().containsKey(name);
    }

    @Override
    public void saveGlobalValues() {
        // getGlobalValues loads the file first if it has not been read yet, so saving never
        // discards values that were only on disk.
        String jsonString = JSONUtils.toJSONString(getGlobalValues());
        // The directory must exist before FileWriter opens the file; mkdirs' result is ignored
        // because an existing directory also returns false.
        mkdirs(getGlobalStorageState());
        File file = new File(getGlobalStorageState()+"/d.dat");
        try {
            // FileWriter opens without append, so each save replaces the whole file with one
            // encrypted string.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            jsonString = DES.encryptDES(jsonString);
            bw.write(jsonString);
            bw.flush();
            bw.close();
        } catch (IOException e) {

        }
    }

    @Override
    public Map<String, String> getAppValues() {
        if (appValues == null){
            try {
                // The stored string defaults to "{}" when the entry is missing. Malformed JSON
                // leaves appValues null, and the lines below turn that into an empty map.
                String params = AppUtils.getConfig("INIT_PARAMS","{}","SDK_");
                JSONObject json = new JSONObject(params);
                appValues = JSONUtils.toMap(json);
            } catch (JSONException e) {}
            if (appValues == null){
                appValues = new HashMap<String, String>();
            }
        }
        return appValues;
    }

    @Override
    public void addAppValue(String name, String value) {
        getAppValues().put(name,value);
    }

    @Override
    public String getAppValue(String name) {
        return getAppValues().get(name);
    }

    @Override
    public void addAppValues(Map<String, String> values) {
        getAppValues().putAll(values);
    }

    @Override
    public void removeAppValue(String name) {
        getAppValues().remove(name);
    }

    @Override
    public boolean hasAppValue(String name) {
        return getAppValues().containsKey(name);
    }

    @Override
    public void saveAppValues() {
        // The map is written under the same key and prefix that getAppValues reads, so saved
        // values come back on the next load.
        AppUtils.saveConfig("INIT_PARAMS",new JSONObject(getAppValues()).toString(),"SDK_");
    }

    @Override
    public String getStorageState() {
        String path = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist){
            path = getContext().getExternalFilesDir(null).getPath();
            path = String.format("%s/%s/",path,Config.SDK_DIR);
        }else {
            path = String.format("%s/%s/",getContext().getFilesDir().getPath(),Config.SDK_DIR);
        }
        return path;
    }

    @Override
    public String getGlobalStorageState() {
        String path = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        boolean sdCardCanWrite = false;
        PackageManager pm = getContext().getPackageManager();
        if ( PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getContext().getPackageName()) ){
            sdCardCanWrite = true;
        }
        if (sdCardExist && sdCardCanWrite){
            path = Environment.getExternalStorageDirectory().getPath();
            path = String.format("%s/%s/",path,Config.SDK_DIR);
        }else {
            path = getStorageState();
        }
        return path;
    }

    /**
     * Returns true only when the directory was created by this call. It returns false both when
     * the directory already existed and when creation failed.
     */
    private boolean mkdirs(String path){
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }

    @Override
    public void action(Object invoke, String action, String[] params, IAction.ActionListener listener) {
        // Remove runs without any network check. Exit runs even when offline. Every other action
        // runs only when a network is available.
        if(!action.equals("Remove")) {
            if (APNUtil.isNetworkAvailable(UtilsManager.getContext()) || action.equals("Exit")) {
                IAction iaction = actionManager.getAction(invoke, action, params, listener);
                // A null from the manager means nothing runs, and the action's listener is not
                // called here.
                if (iaction != null) {
                    iaction.run();
                }
            } else {
                // When offline, the action is dropped, not queued. The user sees a dialog, and the
                // listener receives neither a callback nor an error.
                AlertDialog.Builder ab = new AlertDialog.Builder(UtilsManager.getContext());
                ab.setMessage("网络未连接,请设置网络");
                ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        // The settings button requires the UtilsManager context to be an Activity;
                        // any other context fails with a ClassCastException.
                        Activity activity = (Activity) UtilsManager.getContext();
                        // Request code 0 is sent, and nothing here waits for the result or reruns
                        // the dropped action.
                        activity.startActivityForResult(intent, 0);
                    }
                });
                ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ab.show();

            }
        }else {
            IAction iaction = actionManager.getAction(invoke,action,params,listener);
            if (iaction != null){
                iaction.run();
            }
        }
    }

    // 初始化上报信息
    public static void ReportData() {
        // Builds {"LOGS":{"1":{"Name":"启动","Params":{...}}},"BASEINFO":...}. Every Params field is
        // "0" except issue_shop, which is "1".
        String url = "https://api.sdk-report.example/index.php?r=log/log_treatment";
        LogUtils.logInfo(SDK.class,"初始化上报的URL："+url);
        JSONObject report = new JSONObject();
        JSONObject startLog = new JSONObject();
        JSONObject logs = new JSONObject();
        JSONObject startParams = new JSONObject();
        try {
            startParams.put("pNum", "0");
            startParams.put("money", "0");
            startParams.put("num", "0");
            startParams.put("area", "0");
            startParams.put("type", "0");
            startParams.put("kind", "0");
            startParams.put("cKind", "0");
            startParams.put("roleid", "0");
            startParams.put("rolename", "0");
            startParams.put("rolelevel", "0");
            startParams.put("career", "0");
            startParams.put("issue_shop", "1");
            startLog.put("Name", "启动");
            startLog.put("Params", startParams);
            logs.put("1", startLog);
            report.put("LOGS", logs);
            report.put("BASEINFO", BaseInfo.getAttributesJson());
            LogUtils.logInfo(SDK.class,"初始化上报："+report.toString());
            JSONObject request = new JSONObject();
            // The whole report is DES-encrypted as one string and sent as the single field "s".
            request.put("s", DES.encryptDES(report.toString()));
            // The completion callback is empty, so the server reply is only logged, by
            // RequestReport.
            RequestReport(url, request, new SDKListener() {
                @Override
                public void onComplete(JSONObject json) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    // 上报信息请求
    public static void RequestReport(String url, JSONObject params, final SDKListener listener) {
        // The request uses UtilsManager's context. The reply is logged before the optional
        // listener is called, and a null listener is allowed.
        HttpUtils.requestJson(UtilsManager.getContext(), url, params,
                new HttpUtils.Callback<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.logInfo(SDK.class,"上报数据返回："+jsonObject);
                        if (listener != null) {
                            listener.onComplete(jsonObject);
                        }

                    }
                });
    }


}
