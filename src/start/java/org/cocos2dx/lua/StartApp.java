package org.cocos2dx.lua;

import com.jallalin.action.webview.HDWebViewWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The start: launches the game's AppActivity on Robolectric (the Android host), then logs a user in
 * through the login window as the game and the login page do, and prints what the game got back.
 * Run it with: mvn -q test -Dtest=StartApp -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final GameHost host = new GameHost();
        // Init success is read from the log line AppActivity writes in its callback.
        System.out.println("== AppActivity launched; the channel's init answered "
                + (GameHost.logged("AppActivity", "channel init: 0") ? "0 (success)" : "no success"));

        // The callback stores each answer, and the wait at the end polls for it.
        host.activity.channel.login(host.activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                System.out.println("== the game got from login: " + retCode + " " + data);
                host.answers.add(new Object[]{retCode, data});
            }
        }, host.account());
        // Waits until the login window's page is shown.
        HDWebViewWindow window = GameHost.pageShown();
        System.out.println("== the login window \"" + window.getTag() + "\" shows the template's login.html");

        // What login.html does when "Log in" is pressed for player1 with "new account" ticked.
        JSONObject user = new JSONObject().put("gameuserid", "g1001").put("user_id", "1001")
                .put("username", "player1").put("access_token", "token" + System.currentTimeMillis()).put("is_new", "1");
        // The page hands the user to the game's "Login" listener. The timestamped token differs on
        // each run.
        GameHost.pageCall(window, "CallListener", new JSONArray().put("Login").put(user), null);
        // The window closes only after the data has been handed over, as the page does it.
        GameHost.pageCall(window, "Close", null, null);
        // Login answers asynchronously, so the run waits until the game has received one.
        GameHost.waitFor(() -> !host.answers.isEmpty());
    }
}
