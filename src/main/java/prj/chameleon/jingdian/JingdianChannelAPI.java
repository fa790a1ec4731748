/*
 * Adapts the JALLALIN SDK to the channel API. init, login, buy and exit each send a request to the
 * SDK with an SDKListener. Each listener reads the "message" field of the JSON reply and turns it
 * into a numeric code for the caller's IDispatcherCb. A successful login stores userInfo, which
 * uploadUserData later reads for its reports, so those reports rely on a completed login. The
 * activity lifecycle hooks run the superclass first and then the matching SDK call.
 */
package prj.chameleon.jingdian;

import android.app.Activity;
import android.content.Intent;

import com.jallalin.JALLALIN;
import com.jallalin.SDKListener;
import com.ijunhai.sdk.common.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

/**
 * Channel adapter for JALLALIN. After logout, isSwitch makes the next login go through ChangeAccount
 * instead of Login.
 */
public class JingdianChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Set to true by logout and cleared by the next login before its request, so each logout
     * redirects exactly one later login.
     */
    private boolean isSwitch = false;
    /**
     * Holds the callback of the latest login call; the ChangeAccount success reply reports through
     * this field rather than the captured cb.
     */
    private IDispatcherCb loginCb;

    @Override
    public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
        Log.d("jingdian init");
        // Reports 0 when message is "success" and 4 for any other message; a missing message key
        // throws JSONException, which also reports 4.
        JALLALIN.init(activity, new SDKListener() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                try {
                    Log.d("jingdian init onComplete, jsonObject = " + jsonObject.toString());
                    if (jsonObject.getString("message").equals("success")) {
                        Log.d("jingdian init success");
                        cb.onFinished(0, null);
                    } else {
                        Log.d("jingdian init fail");
                        cb.onFinished(4, null);
                    }
                } catch (JSONException e) {
                    Log.d("jingdian init fail");
                    cb.onFinished(4, null);
                    e.printStackTrace();
                }
            }
        });
        // Registered once during init. A "logout" message is forwarded to the inherited
        // accountActionListener field, and any other message is ignored.
        JALLALIN.LogoutListener(new SDKListener() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                Log.d("JALLALIN.LogoutListener onComplete, data = " + jsonObject);
                try {
                    if (jsonObject.getString("message").equals("logout")) {
                        Log.d("jingdian logout.........");
                        accountActionListener.onAccountLogout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void login(Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
        Log.d("jingdian login");
        loginCb = cb;
        // The switch path skips super.login and does not touch the accountActionListener
        // parameter.
        if (isSwitch) {
            isSwitch = false;
            Log.d("jingdian ChangeAccount");
            JALLALIN.ChangeAccount(new SDKListener() {
                @Override
                public void onComplete(JSONObject json) {
                    try {
                        // the response carries the access token, so only its message is logged
                        Log.d("jingdian logout onComplete, message = " + json.optString("message"));
                        // Only "success" and "fail" call back here; any other message, or a JSON
                        // error (which is only printed), leaves the caller without a result.
                        String message = json.getString("message");
                        if (message.equals("success")) {
                            // A fresh UserInfo replaces the previous one; user_id, username and
                            // access_token must all be present, or getString throws before any
                            // callback.
                            userInfo = new UserInfo();
                            userInfo.uid = json.getString("user_id");
                            userInfo.name = json.getString("username");
                            userInfo.sessionID = json.getString("access_token");
                            JSONObject data = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                            loginCb.onFinished(0, data);
                            Log.d("userInfo = " + userInfo);
                        }
                        if (message.equals("fail")) {
                            cb.onFinished(4, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // On the normal path super.login runs before the SDK request.
            super.login(activity, cb, accountActionListener);
            Log.d("jingdian JALLALIN.Login");
            JALLALIN.Login(new SDKListener() {
                @Override
                public void onComplete(JSONObject jsonObject) {
                    // the response carries the access token, so only its message is logged
                    Log.d("jingdian login onComplete, message = " + jsonObject.optString("message"));
                    try {
                        // Unlike the switch path, this handler also forwards "logout" to the
                        // listener and reports 4 when the JSON cannot be read.
                        String message = jsonObject.getString("message");
                        if (message.equals("success")) {
                            userInfo = new UserInfo();
                            userInfo.uid = jsonObject.getString("user_id");
                            userInfo.name = jsonObject.getString("username");
                            userInfo.sessionID = jsonObject.getString("access_token");
                            JSONObject data = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                            cb.onFinished(0, data);
                            Log.d("userInfo = " + userInfo);
                        }
                        if (message.equals("logout")) {
                            accountActionListener.onAccountLogout();
                        }
                        if (message.equals("fail")) {
                            cb.onFinished(4, null);
                        }
                    } catch (JSONException e) {
                        cb.onFinished(4, null);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("jingdian logout");
        // The SDK is not called here; only the flag is set, and code 22 is reported right away.
        isSwitch = true;
        cb.onFinished(22, null);
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName,
                       String serverId, String currencyName, String payInfo, int rate, int realPayMoney,
                       boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
        // Maps a charge onto buy with productID null and productCount 1; currencyName becomes the
        // product name, and rate and allowUserChange are not passed on.
        buy(activity, orderId, roleId, roleName, serverId, currencyName, null, payInfo, 1, realPayMoney, notifyUrl, cb);
    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        Log.d("jingdian buy");
        // realPayMoney is in fen, divided by 100 as a double, so 650 gives 6.5 and 99 gives 0.99.
        JALLALIN.Order(realPayMoney / 100.0, productName, payInfo, orderId, notifyUrl, serverId, roleName, null, new SDKListener() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                try {
                    Log.d("jingdian buy onComplete, jsonObject = " + jsonObject);
                    // Reports 0 for "success" and 11 for any other message; a JSONException is
                    // only printed, so cb is not called in that case.
                    if (jsonObject.getString("message").equals("success")) {
                        cb.onFinished(0, null);
                    } else {
                        cb.onFinished(11, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb cb) {
        Log.d("jingdian exit");
        JALLALIN.Exit(new SDKListener() {
            @Override
            public void onComplete(JSONObject json) {
                try {
                    Log.d("jingdian exit onComplete, json = " + json);
                    // Only an "exit" message reaches cb. If bounced is the string "true", code 26
                    // is reported. Otherwise code 25 is reported with a JSON object holding msg,
                    // content 32 and an empty extra.
                    if (json.getString("message").equals("exit")) {
                        if (json.getString("bounced").equals("true")) {
                            cb.onFinished(26, null);
                        } else {
                            JSONObject cbJson = new JSONObject();
                            cbJson.put("msg", "\u9000\u51fa\u6e38\u620f");
                            cbJson.put("content", 32);
                            cbJson.put("extra", "");
                            cb.onFinished(25, cbJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params) {
        super.uploadUserData(context, params);
        try {
            // Action 1, 2 and 3 each send SubmitData plus one report, and any other value sends
            // nothing. A missing key throws JSONException, which skips the remaining calls of that
            // branch.
            int action = params.getInt("action");
            if (action == 1) {
                // Login report first, then SubmitData; userInfo.uid is taken from the last
                // successful login.
                JALLALIN.LoginReport(userInfo.uid, params.getString("serverID"));
                JALLALIN.SubmitData(params.getString("roleID"), params.getString("roleName"), params.getInt("roleLevel"), params.getLong("role_create_time"), params.getString("serverID"), params.getString("serverName"));
            } else if (action == 2) {
                JALLALIN.SubmitData(params.getString("roleID"), params.getString("roleName"), params.getInt("roleLevel"), params.getLong("role_create_time"), params.getString("serverID"), params.getString("serverName"));
                // For role creation, SubmitData is sent first and the create-role report follows
                // it.
                JALLALIN.CreateRoleReport(userInfo.uid, params.getString("serverID"), params.getString("serverName"), params.getString("roleName"));
            } else if (action == 3) {
                // roleLevel is read as an int and turned into a string for the report, so level 12
                // is sent as "12"; SubmitData still receives the int.
                JALLALIN.UpGradeReport(userInfo.uid, params.getString("serverID"), (params.getInt("roleLevel") + ""));
                JALLALIN.SubmitData(params.getString("roleID"), params.getString("roleName"), params.getInt("roleLevel"), params.getLong("role_create_time"), params.getString("serverID"), params.getString("serverName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook below follows the same order: superclass first, then the JALLALIN
        // call.
        super.onActivityResult(activity, requestCode, resultCode, data);
        JALLALIN.ActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        JALLALIN.Start();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        JALLALIN.ReStart();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        JALLALIN.Stop();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // The new intent is handed to the SDK's NewInstance.
        JALLALIN.NewInstance(intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        JALLALIN.Pause();
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
        // The cb given to onResume goes only to the superclass; the SDK's Resume takes no
        // callback.
        JALLALIN.Resume();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        JALLALIN.Destroy();
    }
}
