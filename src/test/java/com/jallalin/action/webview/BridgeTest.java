/*
 * Tests the JavaScript bridge between web windows and the SDK on Robolectric. The helpers open
 * windows through the facade, fetch the shared dialog and advance animations. Each test drives
 * pages with pageCall and checks the javascript URLs loaded back. It covers app, plain and global
 * values, listener calls, window navigation, show and hide listeners, cache removal and update,
 * logging and unknown actions.
 */
package com.jallalin.action.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.GameHost.lastUrl;
import static org.cocos2dx.lua.GameHost.logged;
import static org.cocos2dx.lua.GameHost.pageCall;
import static org.cocos2dx.lua.GameHost.pageShown;
import static org.cocos2dx.lua.GameHost.waitFor;
import static org.cocos2dx.lua.GameHost.window;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.jallalin.Config;
import com.jallalin.JALLALIN;
import com.jallalin.cyrpt.DES;
import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.UtilsManager;

import org.cocos2dx.lua.GameHost;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    static HDWebViewWindow open(String name, String url) {
        // Opens a window from the game with init params {"from":"game"}, which a later page's
        // _SDK_INIT_PARAMS must still carry.
        JALLALIN.Call("OpenWindow", new String[]{name, url, "{\"from\":\"game\"}"}, null);
        return window();
    }

    static SDKDialog dialog() {
        // The cast holds because getSDKDialog only ever creates an SDKDialog.
        return (SDKDialog) SDKActionManager.getActionManager().getSDKDialog();
    }

    static void animate() {
        // One second of main-looper time lets show and hide animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void appValuesOutliveTheEntityAndReachTheNextPage() throws Exception {
        new GameHost();
        HDWebViewWindow window = open("Main", "http://api.gamesdk.example/main.html");
        // coins goes to app values and level goes through SetValue. Later, coins is read back from
        // the SDK and level from the next page's init params.
        pageCall(window, "SetAppValue", new JSONArray().put("coins").put("5"), null);
        pageCall(window, "SetValue", new JSONArray().put("level").put("3"), null);
        pageCall(window, "GetAppValue", new JSONArray().put("coins"), "cb");
        // A call with a callback id answers by loading _callback with that id and a JSON result,
        // here {"v":"5"}.
        assertEquals("javascript:_callback(\"cb\",{\"v\":\"5\"})", lastUrl(window));

        JALLALIN.setData("server", "s1");
        assertEquals("5", UtilsManager.getSDK().getAppValue("coins"));
        HDWebViewWindow next = open("Next", "cache://default/user_center.html");
        // Waits for the cache page to be shown before reading its last URL.
        pageShown();
        assertTrue(lastUrl(next).startsWith("javascript:window._SDK_INIT_PARAMS={"));
        // The init JSON runs from the first brace to just before the URL's final character.
        JSONObject init = new JSONObject(lastUrl(next).substring(lastUrl(next).indexOf('{'), lastUrl(next).length() - 1));
        // The init params merge the plain value, the value set through setData, and the params the
        // window was opened with.
        assertEquals("3", init.getString("level"));
        assertEquals("s1", init.getString("server"));
        assertEquals("game", init.getString("from"));
    }

    @Test
    public void globalValuesAreKeptEncryptedInDdat() throws Exception {
        GameHost host = new GameHost();
        HDWebViewWindow window = open("Main", "http://api.gamesdk.example/main.html");
        pageCall(window, "SetSDValue", new JSONArray().put("vip").put("gold"), null);
        File file = new File(UtilsManager.getSDK().getGlobalStorageState() + "/d.dat");
        String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The file must not hold the value as plain text, and decrypting it must give exactly the
        // stored map.
        assertFalse(stored.contains("gold"));
        assertEquals("{\"vip\":\"gold\"}", DES.decryptDES(stored));

        // A new SDK on the same activity must load d.dat again, so GetSDValue finds the value the
        // earlier SDK wrote.
        new com.jallalin.SDK(host.activity);
        window = open("Main", "http://api.gamesdk.example/main.html");
        pageCall(window, "GetSDValue", new JSONArray().put("vip"), "cb");
        assertEquals("javascript:_callback(\"cb\",{\"v\":\"gold\"})", lastUrl(window));
    }

    @Test
    public void callListenerHandsThePageDataToTheGameAndAlertsWithoutData() throws Exception {
        new GameHost();
        GameHost.Answer got = new GameHost.Answer();
        JALLALIN.RegisterListener("Share", got);
        HDWebViewWindow window = open("Main", "http://api.gamesdk.example/main.html");
        // The page's data object reaches the registered game listener, and the page gets an empty
        // object back.
        pageCall(window, "CallListener", new JSONArray().put("Share").put(new JSONObject().put("n", 1)), "cb");
        assertEquals(1, got.json.getInt("n"));
        assertEquals("javascript:_callback(\"cb\",{})", lastUrl(window));

        // Without a data argument, the bridge answers with an alert naming the call and its
        // arguments instead of calling back.
        pageCall(window, "CallListener", new JSONArray().put("Share"), "cb2");
        assertTrue(lastUrl(window).startsWith("javascript:alert("));
        assertTrue(lastUrl(window).contains("--CallListener--[\\\"Share\\\"]"));
    }

    @Test
    public void windowsOpenGoBackCloseRemoveAndReload() throws Exception {
        new GameHost();
        HDWebViewWindow main = open("Main", "http://api.gamesdk.example/main.html");
        SDKDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        // A window opened by the game shows the toolbar; a window opened from a page hides it.
        assertEquals(View.VISIBLE, dialog.toolbar.getVisibility());

        pageCall(main, "OpenWindow", new JSONArray().put("Child").put("cache://default/login.html").put("{}"), null);
        HDWebViewWindow child = window();
        assertSame(main, child.getParentWindow());
        assertEquals(View.GONE, dialog.toolbar.getVisibility());
        // Delivers the child page's title through the chrome client, as the WebView would.
        shadowOf(child.getWebView()).getWebChromeClient().onReceivedTitle(child.getWebView(), "Sign in");
        assertEquals("Sign in", dialog.title.getText().toString());
        // Once the swap animation ends, the parent no longer shows.
        animate();
        assertFalse(main.isShowing());

        // Back returns to the parent window and hides the child.
        pageCall(child, "Back", null, null);
        animate();
        assertSame(main, window());
        assertTrue(main.isShowing());
        assertFalse(child.isShowing());

        pageCall(main, "OpenWindow", new JSONArray().put("Child2").put("http://api.gamesdk.example/c.html").put("{}"), null);
        HDWebViewWindow child2 = window();
        // Close detaches the child from the view tree and brings its parent back.
        pageCall(child2, "Close", null, null);
        assertNull(child2.getParent());
        assertSame(main, window());

        // Reload replaces the window with a new one under the same tag, detaches the old one and
        // loads the same URL.
        pageCall(main, "Reload", null, null);
        HDWebViewWindow reloaded = window();
        assertTrue(reloaded != main && "Main".equals(reloaded.getTag()));
        assertNull(main.getParent());
        assertEquals("http://api.gamesdk.example/main.html", lastUrl(reloaded));

        // A root window has no parent to go back to, so Back closes the dialog.
        pageCall(reloaded, "Back", null, null);
        assertFalse(dialog.isShowing());

        HDWebViewWindow again = open("Main", "http://api.gamesdk.example/main.html");
        // Remove on the only window leaves the dialog closed and the window detached.
        pageCall(again, "Remove", null, null);
        assertFalse(dialog.isShowing());
        assertNull(again.getParent());
    }

    @Test
    public void eachShowAndHideTellsItsOwnListener() throws Exception {
        new GameHost();
        HDWebViewWindow window = open("Main", "http://api.gamesdk.example/main.html");
        // Lets the opening animation finish so its events stay out of the recorded list.
        animate();
        List<String> heard = new ArrayList<String>();
        // Two listeners in turn check that each show and hide reports to the listener passed with
        // that call, not to one from an earlier call.
        for (String name : new String[]{"first", "second"}) {
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    heard.add(name + " start");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    heard.add(name + " end");
                }
            };
            window.show(listener);
            animate();
            window.hidden(listener);
            animate();
        }
        // Each name appears as start and end twice: once for show, then once for hide.
        assertEquals(Arrays.asList("first start", "first end", "first start", "first end",
                "second start", "second end", "second start", "second end"), heard);
    }

    @Test
    public void removeCacheAndUpdateCache() throws Exception {
        new GameHost();
        open("Login", "cache://default/login.html");
        HDWebViewWindow window = pageShown();
        File folder = new File(UtilsManager.getSDK().getStorageState() + Config.CACHE_PATH + "default");
        assertTrue(new File(folder, "login.html").exists());

        pageCall(window, "RemoveCache", new JSONArray().put("default"), "cb");
        // RemoveCache deletes the whole folder.
        assertFalse(folder.exists());

        pageCall(window, "UpdateCache", new JSONArray().put("default"), "cb2");
        // UpdateCache finishes asynchronously, so the test waits for its success callback;
        // String.valueOf keeps the check from failing while no URL has loaded.
        waitFor(() -> String.valueOf(lastUrl(window)).startsWith("javascript:_callback(\"cb2\",{\"success\":true})"));
        assertTrue(new File(folder, "login.html").exists());
    }

    @Test
    public void logPauseResumeRegisterAllAndUnknownActions() throws Exception {
        new GameHost();
        HDWebViewWindow window = open("Main", "http://api.gamesdk.example/main.html");
        pageCall(window, "Log", new JSONArray().put("hello from page"), "cb");
        // Log writes the page's text to the log under the Log tag.
        assertTrue(logged("Log", "hello from page"));
        pageCall(window, "HDPause", null, "cb2");
        assertEquals("javascript:_callback(\"cb2\",{})", lastUrl(window));
        pageCall(window, "HDResume", null, "cb3");
        assertEquals("javascript:_callback(\"cb3\",{})", lastUrl(window));
        pageCall(window, "RegisterAll", new JSONArray().put("Login"), "cb4");
        // RegisterAll logs the names it registers.
        assertTrue(logged("RegisterAll", "注册参数：Login"));
        pageCall(window, "NoSuchAction", null, "cb5");
        // An unknown action gives no callback, so the last URL is still the HDResume answer.
        assertEquals("javascript:_callback(\"cb3\",{})", lastUrl(window));
    }
}
