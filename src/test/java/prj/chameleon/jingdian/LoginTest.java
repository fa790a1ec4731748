/*
 * Exercises login through the channel the way the game and its web page do it. The channel opens a
 * login window, the test waits for the page, then sends the page's CallListener bridge call with
 * user data. Answers to the game land in host.answers as [code, data]. The tests check codes 0, 4
 * and 22 together with stored app values, tracking logs, and the page or error page shown.
 * Changing the HDAppId meta-data points the SDK at other games to reach the failure paths.
 */
package prj.chameleon.jingdian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.cocos2dx.lua.GameHost.lastUrl;
import static org.cocos2dx.lua.GameHost.logged;
import static org.cocos2dx.lua.GameHost.pageCall;
import static org.cocos2dx.lua.GameHost.pageShown;
import static org.cocos2dx.lua.GameHost.pageUrl;
import static org.cocos2dx.lua.GameHost.waitFor;
import static org.cocos2dx.lua.GameHost.window;

import android.util.Base64;
import android.webkit.WebView;

import com.jallalin.Config;
import com.jallalin.JALLALIN;
import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.action.webview.SDKDialog;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.UtilsManager;

import org.cocos2dx.lua.GameHost;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static JSONArray loginData(String id, String isNew) throws Exception {
        // A page result is an array of the window tag and the user object; gameuserid is the id
        // with a g in front, which the tracking logs carry.
        return new JSONArray().put("Login").put(new JSONObject().put("gameuserid", "g" + id).put("user_id", id)
                .put("username", "user" + id).put("access_token", "token" + id).put("is_new", isNew));
    }

    /** Logs in through the channel as the game and the login page do; answers the window used. */
    static HDWebViewWindow login(GameHost host, String id, String isNew) throws Exception {
        host.activity.channel.login(host.activity, host.cb(), host.account());
        HDWebViewWindow window = pageShown();
        // The callback name cb1 makes the SDK answer the page with a javascript _callback call.
        pageCall(window, "CallListener", loginData(id, isNew), "cb1");
        return window;
    }

    @Test
    public void firstLoginDownloadsTemplateAndRegistersNewUser() throws Exception {
        GameHost host = new GameHost();
        HDWebViewWindow window = login(host, "7", "1");
        assertEquals("Login", window.getTag());
        // Code 0 is success, and the answer renames user_id, username and access_token to uid,
        // name and token.
        assertEquals(0, host.answers.get(0)[0]);
        JSONObject data = (JSONObject) host.answers.get(0)[1];
        assertEquals("7", data.getString("uid"));
        assertEquals("user7", data.getString("name"));
        assertEquals("token7", data.getString("token"));
        assertEquals("token7", UtilsManager.getSDK().getAppValue("access_token"));
        // The template for this game is recorded as default, so later logins open it from the
        // cache.
        assertEquals("default", UtilsManager.getSDK().getAppValue("Template"));
        // An is_new of 1 on a first login counts as a registration.
        assertTrue(logged("TrackingIO", "setRegisterWithAccountID g7"));
        assertTrue(logged("HodoTrack", "resgisterReport"));
        // The page's callback receives an empty object.
        assertTrue(lastUrl(window).startsWith("javascript:_callback(\"cb1\",{})"));
    }

    @Test
    public void secondLoginOpensCachedTemplateAndTheSameIdIsALogin() throws Exception {
        GameHost host = new GameHost();
        // Close hides the dialog, as the next line checks.
        pageCall(login(host, "8", "1"), "Close", null, null);
        assertFalse(((SDKDialog) SDKActionManager.getActionManager().getSDKDialog()).isShowing());

        // SettingUpdate is remembered so that the end of the test can wait for the background
        // refresh to change it.
        String updated = UtilsManager.getSDK().getAppValue("SettingUpdate");
        host.activity.channel.login(host.activity, host.cb(), host.account());
        // The cached template opens at once: no download runs in the background first.
        assertTrue(lastUrl(window()).matches("file://.*/default/+login.html"));
        // Sending the same id again counts as a login, even though is_new is still 1.
        pageCall(pageShown(), "CallListener", loginData("8", "1"), null);
        // The first answer came from the earlier login, the second from this one.
        assertEquals(2, host.answers.size());
        assertTrue(logged("TrackingIO", "setLoginSuccessBusiness g8"));
        assertTrue(logged("HodoTrack", "loginReport"));
        // The settings are still refreshed in the background.
        waitFor(() -> !updated.equals(UtilsManager.getSDK().getAppValue("SettingUpdate")));
    }

    @Test
    public void pageFailureAnswersFour() throws Exception {
        GameHost host = new GameHost();
        host.activity.channel.login(host.activity, host.cb(), host.account());
        pageCall(pageShown(), "CallListener", new JSONArray().put("Login").put(new JSONObject().put("message", "fail")), null);
        // A result with no user fields answers code 4 and stores no token.
        assertEquals(4, host.answers.get(0)[0]);
        assertNull(UtilsManager.getSDK().getAppValue("access_token"));
    }

    @Test
    public void logoutThenLoginSwitchesAccount() throws Exception {
        GameHost host = new GameHost();
        pageCall(login(host, "1", "0"), "Close", null, null);
        host.activity.channel.logout(host.activity, host.cb());
        // answers[0] was the login; the logout answer is code 22.
        assertEquals(22, host.answers.get(1)[0]);

        String updated = UtilsManager.getSDK().getAppValue("SettingUpdate");
        host.activity.channel.login(host.activity, host.cb(), host.account());
        // The logout cleared the stored token, so it stays empty until the new page answers.
        assertNull(UtilsManager.getSDK().getAppValue("access_token"));
        pageCall(pageShown(), "CallListener", loginData("2", "1"), null);
        assertEquals(0, host.answers.get(2)[0]);
        assertEquals("2", ((JSONObject) host.answers.get(2)[1]).getString("uid"));
        assertEquals("token2", UtilsManager.getSDK().getAppValue("access_token"));
        // A different id after the switch is a registration.
        assertTrue(logged("TrackingIO", "setRegisterWithAccountID g2"));
        waitFor(() -> !updated.equals(UtilsManager.getSDK().getAppValue("SettingUpdate")));
    }

    @Test
    public void logoutListenerCallsItsAction() throws Exception {
        new GameHost();
        GameHost.Answer got = new GameHost.Answer();
        JALLALIN.LogoutListener(got);
        // The listener is answered with the message none.
        assertEquals("none", got.json.getString("message"));
    }

    @Test
    public void unknownGameAnswersFourAndOpensNoWindow() throws Exception {
        GameHost host = new GameHost();
        // With game id 9999, login answers code 4 from background work and never opens a window.
        setGameId(host, "9999");
        host.activity.channel.login(host.activity, host.cb(), host.account());
        waitFor(() -> !host.answers.isEmpty());
        assertEquals(4, host.answers.get(0)[0]);
        assertNull(window());
    }

    @Test
    public void changeAccountWithoutTemplateFetchesSettingsOrFails() throws Exception {
        GameHost host = new GameHost();
        GameHost.Answer got = new GameHost.Answer();
        JALLALIN.ChangeAccount(got);
        // The first call ends on the Login window of the default template.
        assertTrue(pageShown().getTag().equals("Login") && pageUrl.matches("file://.*/default/+login.html"));

        pageCall(window(), "Close", null, null);
        // With no Template stored and game id 1004, ChangeAccount opens no page; its answer gains
        // a Message key and the dialog stays hidden.
        UtilsManager.getSDK().removeAppValue("Template");
        setGameId(host, "1004");
        JALLALIN.ChangeAccount(got);
        waitFor(() -> got.json.has("Message"));
        assertFalse(((SDKDialog) SDKActionManager.getActionManager().getSDKDialog()).isShowing());
    }

    /** The error page, as the window got it. */
    static String errorPage(HDWebViewWindow window) {
        // The error page arrives as loaded data, not as a url, and is encoded in base64; it is
        // decoded as UTF-8 so it can be searched.
        ShadowWebView.LoadData data = shadowOf((WebView) window.getWebView()).getLastLoadData();
        assertEquals("base64", data.encoding);
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void unknownTemplateShowsErrorPage() throws Exception {
        GameHost host = new GameHost();
        setGameId(host, "1002");
        host.activity.channel.login(host.activity, host.cb(), host.account());
        HDWebViewWindow window = pageShown();
        String page = errorPage(window);
        assertTrue(page.contains("无法显示此网页"));
        assertTrue(page.contains("background: #b3d4fc;") && page.endsWith("</html>"));
        // The error window shows a toolbar, and nothing is answered to the game.
        assertTrue(window.isToolbar());
        assertTrue(host.answers.isEmpty());
    }

    @Test
    public void cutArchiveShowsErrorPageAndKeepsNoFolder() throws Exception {
        GameHost host = new GameHost();
        setGameId(host, "1003");
        host.activity.channel.login(host.activity, host.cb(), host.account());
        assertTrue(errorPage(pageShown()).contains("无法显示此网页"));
        // A cut archive leaves no broken folder under the cache path.
        assertFalse(new File(UtilsManager.getSDK().getStorageState() + Config.CACHE_PATH + "broken").exists());
    }

    static void setGameId(GameHost host, String id) throws Exception {
        // Overwrites HDAppId in the shadow package's meta-data, and later reads of the app id see
        // the new value.
        shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName())
                .applicationInfo.metaData.putString("HDAppId", id);
    }
}
