/*
 * Action that logs the user out and leads to the login page. It removes the stored access_token
 * and reports success to its listener at once, then opens the template's login.html through the
 * OpenWindow action. With a template already stored, the page opens immediately and the settings
 * are refreshed in parallel. Without one, the page opens only after a settings request succeeds.
 * UpdateSetting shows a waiting dialog, queries the settings service with the app and channel IDs
 * from manifest metadata, then stores and saves the returned name, template and settings.
 */
package com.jallalin.action;

import android.app.Activity;

import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.UtilsManager;
import com.jallalin.utils.WaitingDialog;
import com.hodo.reportsdk.utils.HttpUtils;
import com.hodo.reportsdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccount extends Action {

    /**
     * The dialog is built when the action object is created, so UtilsManager must already have a
     * context. It is shown and cancelled only on the UI thread.
     */
    final WaitingDialog waitingDialog = new WaitingDialog(UtilsManager.getContext());

    public ChangeAccount(ISDK sdkEntity, String[] params,
                         ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);

    }

    @Override
    public void action() throws Exception {

        // The removal is only in memory until saveAppValues runs after a successful settings
        // refresh, which writes the whole map.
        getSDK().removeAppValue("access_token");
        JSONObject result = new JSONObject();
        try {
            result.put("message", "success");
            LogUtils.logInfo(ChangeAccount.class,result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is reported before any window opens or settings arrive. Later failures reach the
        // listener only through error().
        getListener().callback(result,this);

        String template = getSDK().getAppValue("Template");
        if (template != null && !template.isEmpty()){
            String url = String.format("cache://%s/login.html",template);
            open("Login",url,"");
            // With a null listener, the refreshed settings are still stored, but nothing else
            // opens and failures are not forwarded.
            UpdateSetting(null);
        }else {
            UpdateSetting(new UpdateSettingListener() {
                @Override
                public void onComplete() {
                    // Template is read again here because the refresh has just stored it.
                    String url = String.format("cache://%s/login.html",getSDK().getAppValue("Template"));
                    open("Login",url,"");
                }
            });
        }

    }

    protected void open(String name,String url,String params){
        // Goes through SDK.action, so it is subject to the same network check. The empty callbacks
        // mean the window's result is ignored.
        getSDK().action(this,"OpenWindow",new String[]{name,url,params}, new ActionListener() {
            @Override
            public void callback(JSONObject data, IAction invoking) {

            }

            @Override
            public void error(String error, IAction invoking) {

            }
        });
    }

    protected void UpdateSetting(final UpdateSettingListener listener){
        Map<String,String> apiParams = new HashMap<String, String>();
        apiParams.put("game_id", MetaDataUtils.getStringMetaData(UtilsManager.getContext(),"HDAppId"));
        apiParams.put("package_id",MetaDataUtils.getStringMetaData(UtilsManager.getContext(),"HDChannelId"));
        // The cast requires UtilsManager's context to be an Activity, which is also needed for
        // runOnUiThread.
        final Activity activity = (Activity) UtilsManager.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog.show();
            }
        });
        String url = "https://api.sdk-report.example/index.php?r=game/setting";
        // Each pair is appended with "&" because the base URL already has a query. Only the values
        // are UTF-8 URL-encoded. HashMap order is unspecified, so game_id "12" and package_id "3"
        // may yield either "&game_id=12&package_id=3" or the reverse.
        for (Map.Entry<String, String> entry : apiParams.entrySet()) {
            try {
                url += "&" + entry.getKey() + "="
                        + URLEncoder.encode(entry.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
        }
        HttpUtils.requestJson(UtilsManager.getContext(), url, null, new HttpUtils.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                final Activity activity = (Activity) UtilsManager.getContext();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.cancel();
                    }
                });
                try {
                    // Only a code string equal to "1" counts as success. SettingUpdate records the
                    // save time in milliseconds as text.
                    if (json.getString("code").equals("1")){
                        JSONObject data = json.getJSONObject("result");
                        getSDK().addAppValue("AppName",data.getJSONObject("game").getString("name"));
                        getSDK().addAppValue("Template",data.getString("template"));
                        getSDK().addAppValue("Setting",data.getJSONObject("setting").toString());
                        getSDK().addAppValue("SettingUpdate", System.currentTimeMillis()+"");
                        // Saving here persists all app values at once, including the earlier token
                        // removal.
                        getSDK().saveAppValues();
                        if (listener != null){
                            listener.onComplete();
                        }
                    }else if (listener != null){
                        // No template to open: the caller hears of the failure instead.
                        getListener().error(json.optString("message"),ChangeAccount.this);
                    }
                } catch (JSONException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.cancel();
                        }
                    });
                    e.printStackTrace();
                    if (listener != null){
                        getListener().error(e.getMessage(),ChangeAccount.this);
                    }
                }
            }
        });
    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }

    /**
     * Called only after a successful response has been stored and saved.
     */
    public interface UpdateSettingListener{
        void onComplete();
    }
}
