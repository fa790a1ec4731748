/*
 * Exposes a static facade for a game to call SDK actions. init sets up the tracking libraries from
 * manifest metadata, builds the shared ISDK entity and runs Initialize. Later calls go through
 * that entity's action method by a string name and pass the resulting JSONObject to the caller's
 * listener. Errors are wrapped into a JSONObject with a "Message" key, so callers get the same
 * callback for both outcomes. Login, account switch, order and exit results also feed private
 * helpers that report to TrackingIO and HodoTrack before the listener runs. The gameUserId stored
 * at login is reused by the order and payment reports.
 */
package com.jallalin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jallalin.action.Initialize;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;
import com.jallalin.utils.MetaDataUtils;
import com.jallalin.utils.SPUtils;
import com.jallalin.utils.UtilsManager;
import com.hodo.reportsdk.sdk.HodoTrack;
import com.hodo.reportsdk.utils.LogUtils;
import com.reyun.sdk.TrackingIO;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JALLALIN {

    /**
     * Game user id from the last login or account-switch result, also cached through SPUtils; the
     * order and payment reports pass it to HodoTrack, so it is null there until one of those
     * results has been read.
     */
    private static String gameUserId;

    /**
     * Shared SDK instance behind every action call; init sets it and setData replaces it, and
     * entity-based calls made before either would hit a null reference.
     */
    private static ISDK entity;

    public static void init(Activity activity)
    {
        // Passes no listener; the wrapper in the two-argument form checks for null, so the init
        // result is simply dropped.
        init(activity, null);
    }

    public static void init(Activity activity, final SDKListener listener)
    {
        // Tracking setup runs before the entity is built; it returns early when ReportAppKey is
        // absent or empty, leaving TrackingIO and HodoTrack uninitialised.
        initReport(activity);
        JALLALIN.entity = new SDK(activity);
        Initialize.init(activity);
        // The listener is wrapped so a null one is tolerated here, unlike the other entry points,
        // which call their listener without a check.
        Initialize.sdkInit(new SDKListener() {
            @Override
            public void onComplete(JSONObject json) {
                if (listener != null) {
                    listener.onComplete(json);
                }
            }
        });


    }

    public static void Login(final SDKListener listener)
    {
        // A null first argument and null params run the action named "Login" with no input; on
        // success the login/registration report runs first, and a JSONException there is printed
        // and skipped so the listener still receives the result.
        entity.action(null, "Login", null, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action)
            {
                try {
                    loginAndRegReport(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.logInfo(JALLALIN.class,"登录回调：" + json);
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                try {
                    JSONObject json = new JSONObject();
                    // Errors become {"Message": message} so the caller's single onComplete handles
                    // both outcomes; if put throws, the listener is never called.
                    json.put("Message", message);
                    listener.onComplete(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public static void LogoutListener(final SDKListener listener)
    {
        // Results of this action pass straight through to the listener with no reporting.
        entity.action(null, "LogoutListener", null, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action) {
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Message", message);
                    listener.onComplete(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void ChangeAccount(final SDKListener listener)
    {
        // Same flow as Login, including the login/registration report, so switching to an account
        // not in the cache counts as a registration when is_new is "1".
        entity.action(null, "ChangeAccount", null, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action)
            {
                try {
                    loginAndRegReport(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.logInfo(JALLALIN.class,"切换帐号回调：" + json);
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Message", message);
                    listener.onComplete(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void Resume() {

    }

    public static void Pause() {

    }

    public static void Destroy() {

    }

    public static void ReStart() {

    }

    public static void Stop() {

    }

    public static void Start() {

    }

    public static void NewInstance(Intent intent) {

    }

    public static void ActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static void Exit(final SDKListener listener)
    {
        // The result first goes to exitRelease; a missing "message" key throws there and is
        // printed, and the listener is still called.
        entity.action(null, "Exit", null, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action) {
                try {
                    exitRelease(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Message", message);
                    listener.onComplete(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 游戏内支付接口
     * @param amount        总价
     * @param name          商品名称
     * @param description   描述
     * @param code          订单号
     * @param notifyUrl     游戏服通知地址
     * @param server        区服ID
     * @param player        玩家ID
     * @param other_params  额外数据
     * @param listener      支付回调
     */
    public static void Order(double amount, String name, String description, String code, String notifyUrl, String server, String player, Map<String, String> other_params, final SDKListener listener)
    {

        // Every field is sent as a string, so an amount of 6 becomes "6.0"; the whole object is
        // then serialised into a one-element String array for the action.
        JSONObject params = new JSONObject();
        try {
            params.put("Amount", amount + "");
            params.put("Name", name);
            params.put("Description", description);
            params.put("Code", code);
            params.put("NotifyUrl", notifyUrl);
            params.put("Server", server);
            params.put("Player", player);
            // Extra parameters are nested as JSON text, e.g. {k=v} becomes the string {"k":"v"};
            // with none, Ext holds the literal text "null", not a JSON null.
            if (other_params != null) {
                params.put("Ext", (new JSONObject(other_params)).toString());
            }
            else
            {
                params.put("Ext", "null");
            }
            // Order-start tracking fires before the Order action runs; a JSONException from an
            // earlier put skips it, but the action still runs with the partly filled params.
            startReport(amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.action(null, "Order", new String[]{params.toString()}, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action) {
                try {
                    // paymentReport reads "amount" and "code" from the result; if either is
                    // missing the exception is printed and the listener still receives json.
                    paymentReport(json);
                    LogUtils.logInfo(JALLALIN.class,"Json：" + json);
                    LogUtils.logInfo(JALLALIN.class,"上报完成支付");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Message", message);
                    listener.onComplete(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 记录CP传入的角色信息
     * @param roleId 玩家角色id
     * @param roleName   玩家角色名称
     * @param roleLevel    玩家角色等级
     * @param roleCtime    角色创建时间
     * @param zoneId    游戏区服id
     * @param zoneName    游戏区服名称
     */
    public static void SubmitData(String roleId,String roleName,long roleLevel,long roleCtime,String zoneId,String zoneName) {

        // Only logs the role details; nothing is stored or sent.
        LogUtils.logInfo(JALLALIN.class,"CP传递过来的数据 -- roleId："+roleId+",roleName:"+roleName+",roleLevel:"+roleLevel+",roleCtime:"+roleCtime+",zoneId:"+zoneId+",zoneName:"+zoneName);

    }

    /**
     * 新增游戏角色
     * @param accountId 游戏帐号id
     * @param roleId   玩家角色id
     * @param roleName 玩家角色名称
     */
    public static void CreateNewRole(String accountId,String roleId, String roleName)
    {

        // Only writes a log line.
        LogUtils.logInfo(JALLALIN.class,"数据眼 -- 上报新增游戏角色接口");
    }

    public static void CreateRoleReport(String player_id,String server_id,String server_name,String player_name)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("player_id", player_id);
            params.put("server_id", server_id);
            params.put("server_name", server_name);
            params.put("player_name", player_name);
            // Passing a null ActionListener means the caller gets no result or error; LoginReport,
            // UpGradeReport and ChangePlayerName below follow the same pattern with their own
            // keys.
            entity.action(null, "CreateRole", new String[]{params.toString()}, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void LoginReport(String player_id,String server_id)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("player_id", player_id);
            params.put("server_id", server_id);
            entity.action(null, "LoginReport", new String[]{params.toString()}, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void UpGradeReport(String player_id,String server_id,String player_level)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("player_id", player_id);
            params.put("server_id", server_id);
            params.put("player_level", player_level);
            entity.action(null, "UpGradeReport", new String[]{params.toString()}, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ChangePlayerName(String player_id,String server_id,String player_name)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("player_id", player_id);
            params.put("server_id", server_id);
            params.put("player_name", player_name);
            entity.action(null, "ChangePlayerName", new String[]{params.toString()}, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void UserCenter(final SDKListener listener)
    {
        entity.action(null, "UserCenter", null, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action) {
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Message", message);
                    listener.onComplete(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void RegisterListener(String name, SDKListener listener)
    {
        // Stores the listener on the entity under the given name.
        entity.addSDKListener(name, listener);
    }
    public static void Call(String name, String[] params, final SDKListener listener)
    {
        // Passes any action name and params through; unlike the named methods, an error is shown
        // as a long Toast on the entity's context and the listener is not called.
        entity.action(null, name, params, new IAction.ActionListener() {
            @Override
            public void callback(JSONObject json, IAction action) {
                listener.onComplete(json);
            }

            @Override
            public void error(String message, IAction action) {
                Toast.makeText(entity.getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static String Version() {
        return Config.VERSION;
    }

    public static String AppID()
    {
        // Reads HDAppId from manifest metadata through UtilsManager's context rather than through
        // the entity.
        return MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDAppId");
    }

    public static void setData(String key, String value)
    {
        // Builds a fresh SDK on UtilsManager's context on every call, replacing any entity set by
        // init, then adds the key and saves the app values.
        entity = new SDK(UtilsManager.getContext());
        entity.addAppValue(key, value);
        entity.saveAppValues();
    }

    public static String ChannelID() {
        return MetaDataUtils.getStringMetaData(UtilsManager.getContext(), "HDChannelId");
    }

    /**
     * 数据上报相关
     */

    private static void initReport(Activity activity) {

        // All three values come from the activity's manifest metadata; only ReportAppKey gates the
        // setup, so RYAppkey and HDChannelId may still be null when passed on.
        String RYappkey = MetaDataUtils.getStringMetaData(activity, "RYAppkey");
        String ReportAppKey = MetaDataUtils.getStringMetaData(activity, "ReportAppKey");
        String HDChannelId = MetaDataUtils.getStringMetaData(activity, "HDChannelId");

        if(ReportAppKey ==null || ReportAppKey.equals("") )
        {
            return;
        }

        LogUtils.logInfo(JALLALIN.class,"热云初始化开始");
        TrackingIO.initWithKeyAndChannelId(activity, RYappkey, null);
        LogUtils.logInfo(JALLALIN.class,"热云初始化结束");

        LogUtils.logInfo(JALLALIN.class,"浩动统计初始化开始");
        HodoTrack.initReport(activity, ReportAppKey, HDChannelId);
        LogUtils.logInfo(JALLALIN.class,"浩动统计初始化结束");
    }

    /**
     * 登录/注册上报：
     * 与本地缓存的gameUserId比较，is_new为1且gameUserId变化时按注册上报，否则按登录上报
     */
    private static void loginAndRegReport(JSONObject json) throws JSONException {
        // isNew becomes true when the cached id differs from this result's gameuserid; a
        // registration needs both that and is_new equal to "1". Example: cache "100", gameuserid
        // "200", is_new "1" reports a registration; the same result with cache "200" reports a
        // login.
        boolean isNew=false;

        // getString throws when gameuserid is missing, so no report is made and the exception goes
        // to the caller's catch.
        gameUserId = json.getString("gameuserid");

        //获取本地游戏缓存gameUserId，判断是否一致
        String result=SPUtils.getString(UtilsManager.getContext(), "gameUserId", "gameUserId");

        if(!result.equals(gameUserId) || result==null){
            isNew=true;
        }
        // Without an is_new key neither report runs and the cached id is not updated.
        if(json.has("is_new")) {
            LogUtils.logInfo(JALLALIN.class,"isNew:" + json.getString("is_new"));
            if("1".equals(json.getString("is_new")) && isNew) {
                LogUtils.logInfo(JALLALIN.class,"是注册用户，gameUserId是 ： "+gameUserId);
                //热云上报注册接口
                LogUtils.logInfo(JALLALIN.class,"热云上报注册开始");
                TrackingIO.setRegisterWithAccountID(gameUserId);
                LogUtils.logInfo(JALLALIN.class,"热云上报注册结束");

                //浩动统计上报注册接口
                LogUtils.logInfo(JALLALIN.class,"浩动统计上报注册开始");
                // The context is cast to Activity, so UtilsManager's context must be an Activity
                // here or this throws ClassCastException; the same cast appears in every HodoTrack
                // report below.
                HodoTrack.resgisterReport((Activity) UtilsManager.getContext());
                LogUtils.logInfo(JALLALIN.class,"浩动统计上报注册结束");

                //保存新的gameUserId
                SPUtils.putString(UtilsManager.getContext(), "gameUserId", gameUserId);
            }else{

                LogUtils.logInfo(JALLALIN.class,"是登录用户");

                //热云上报登录参数
                LogUtils.logInfo(JALLALIN.class,"热云上报登录开始");
                TrackingIO.setLoginSuccessBusiness(gameUserId);
                LogUtils.logInfo(JALLALIN.class,"热云上报登录结束");

                //浩动统计上报登录参数
                LogUtils.logInfo(JALLALIN.class,"浩动统计上报登录开始");
                HodoTrack.loginReport((Activity) UtilsManager.getContext());
                LogUtils.logInfo(JALLALIN.class,"浩动统计上报登录结束");

                //保存新的gameUserId
                SPUtils.putString(UtilsManager.getContext(), "gameUserId", gameUserId);
            }
        }
    }


    /**
     * 下单上报接口
     * @param amount 订单金额
     */
    private static void startReport(final double amount) {
        //固定的示例订单号
        String orderstring="123456";

        //热云上报下单接口
        LogUtils.logInfo(JALLALIN.class,"热云上报下单开始");
        // The double amount is narrowed to float for TrackingIO, and the order string, payment
        // type and currency passed here do not come from the order's arguments.
        TrackingIO.setPaymentStart(orderstring, "alipay", "CNY", (float) amount);
        LogUtils.logInfo(JALLALIN.class,"热云上报下单结束");

        //浩动统计上报下单接口
        LogUtils.logInfo(JALLALIN.class,"浩动统计上报下单开始");
        // The amount goes to HodoTrack as text, e.g. 6.0 becomes "6.0", together with the
        // gameUserId from the last login, or null if none has been read.
        HodoTrack.startpayReport((Activity) UtilsManager.getContext(), String.valueOf(amount), null, gameUserId);
        LogUtils.logInfo(JALLALIN.class,"浩动统计上报下单结束");
    }

    /**
     * 支付上报接口
     */
    private static void paymentReport(JSONObject json) throws JSONException {
        LogUtils.logInfo(JALLALIN.class,"json："+json.toString());
        String amount = json.getString("amount");
        LogUtils.logInfo(JALLALIN.class,"json："+amount);
        //浩动统计支付上报：订单金额、订单号、gameUserId
        LogUtils.logInfo(JALLALIN.class,"浩动统计上报payment开始");
        // HodoTrack's boolean result decides the second report: true also sends the payment to
        // TrackingIO, false skips TrackingIO and only logs.
        boolean reportPayResult = HodoTrack.paymentReport((Activity) UtilsManager.getContext(), amount,json.getString("code"), gameUserId);
        LogUtils.logInfo(JALLALIN.class,"浩动统计上报payment结束");

        if(reportPayResult) {
            //热云上报支付接口
            LogUtils.logInfo(JALLALIN.class,"热云上报payment开始");
            // The amount string is parsed to float here, so a non-numeric amount throws
            // NumberFormatException, which the caller's JSONException catch does not handle.
            TrackingIO.setPayment(json.getString("code"), "alipay", "RMB", Float.parseFloat(json.getString("amount")));
            LogUtils.logInfo(JALLALIN.class,"热云上报payment结束");
        } else {
            LogUtils.logInfo(JALLALIN.class,"热云重复上报支付");
        }
    }


    private static void exitRelease(JSONObject json) throws JSONException {
        // getString throws when message is missing; only the exact value "exit" calls
        // TrackingIO.exitSdk, and any other value returns without action.
        String message = json.getString("message");
        if(!message.equals("exit")) {
            return;
        } else if(message.equals("exit")) {
            TrackingIO.exitSdk();
        }
    }
}
