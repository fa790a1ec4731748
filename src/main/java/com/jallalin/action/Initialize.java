/*
 * Static entry points for SDK startup. init stores the activity in a shared static field. sdkInit
 * reports success at once. ReportData builds a log record whose fields are all zero except
 * issue_shop, encrypts it with DES together with the device base info, and posts it through
 * RequestReport. All state lives in static fields, so each new instance replaces the activity held
 * before.
 */
package com.jallalin.action;

import android.app.Activity;

import com.jallalin.SDKListener;
import com.jallalin.base.Action;
import com.jallalin.cyrpt.DES;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.utils.HttpUtils;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Initialize {


    static SDKListener listener;
    static Activity me;
    static Action action;
    private static Initialize sdk = null;

    /**
     * Writes the static field me, so every new instance replaces the activity that the static code
     * sees.
     */
    public Initialize(Activity act) {
        me = act;
    }


    public static Initialize init(Activity act) {
        sdk = new Initialize(act);
        return sdk;
    }

    //初始化，返回成功
    public static void sdkInit(SDKListener sdkListener) {
        JSONObject result = new JSONObject();
        try {
            result.put("message", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sdkListener.onComplete(result);
    }

    public static void ReportData() {
        String url = "https://api.sdk-host.example/index.php?r=log/log_treatment";
        JSONObject report = new JSONObject();
        JSONObject startParams = new JSONObject();
        try {
            // Every log field is sent as the string "0" except issue_shop, which is "1".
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
            String baseInfo = BaseInfo.getAttributesString();
            // LOGS holds the record as JSON text rather than a nested object, and the whole report
            // is then encrypted as one string under key s.
            report.put("LOGS", startParams.toString());
            report.put("BASEINFO", baseInfo);
            JSONObject request = new JSONObject();
            request.put("s", DES.encryptDES(report.toString()));
            // The response is ignored here; RequestReport still logs it.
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

    public static void RequestReport(String url, JSONObject params, SDKListener sdkListener) {

        // Posts params as JSON using the shared context. The listener is optional and, when
        // present, receives the raw response object.
        HttpUtils.requestJson(UtilsManager.getContext(), url, params, new HttpUtils.Callback<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.logInfo(Initialize.class, "上报数据返回：" + jsonObject);
                if (sdkListener != null) {
                    sdkListener.onComplete(jsonObject);
                }
            }

        });
    }

}
