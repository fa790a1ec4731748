/*
 * Launch activity that registers itself with Push and initialises the channel API, logging only
 * the result code of that init. The channel field is public so other code can call login and
 * similar methods on it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.jingdian.JingdianChannelAPI;

/**
 * 游戏的启动 Activity：初始化推送和渠道（渠道的 init 会启动 JALLALIN）。
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";

    /** 渠道，供游戏之后调用登录、支付、退出等。 */
    public JingdianChannelAPI channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Push.SetMainActivity(this);
        channel = new JingdianChannelAPI();
        // StartApp reads a logged code of 0 here as success.
        channel.init(this, false, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i(TAG, "channel init: " + retCode);
            }
        });
    }
}
