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

    public Initialize(Activity act) {
        me = act;
    }


    public static Initialize init(Activity act) {
        sdk = new Initialize(act);
        return sdk;
    }

    //初始化，返回成功
    public static void sdkInt(SDKListener sdkListener) {
        JSONObject tmpjson = new JSONObject();
        try {
            tmpjson.put("message", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sdkListener.onComplete(tmpjson);
    }

    public static void ReportData() {
        String url = "https://api.sdk-host.example/index.php?r=log/log_treatment";
        JSONObject tmp = new JSONObject();
        JSONObject chushitmp = new JSONObject();
        try {
            chushitmp.put("pNum", "0");
            chushitmp.put("money", "0");
            chushitmp.put("num", "0");
            chushitmp.put("area", "0");
            chushitmp.put("type", "0");
            chushitmp.put("kind", "0");
            chushitmp.put("cKind", "0");
            chushitmp.put("roleid", "0");
            chushitmp.put("rolename", "0");
            chushitmp.put("rolelevel", "0");
            chushitmp.put("career", "0");
            chushitmp.put("issue_shop", "1");
            String baseInfo = BaseInfo.getAttributesString();
            tmp.put("LOGS", chushitmp.toString());
            tmp.put("BASEINFO", baseInfo);
            JSONObject tmp1 = new JSONObject();
            tmp1.put("s", DES.encryptDES(tmp.toString()));
            RequestReport(url, tmp1, new SDKListener() {
                @Override
                public void onComplete(JSONObject json) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

    }

    public static void RequestReport(String url, JSONObject string, SDKListener sdkListener) {

        HttpUtils.requestJson(UtilsManager.getContext(), url, string, new HttpUtils.Callback<JSONObject>() {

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
