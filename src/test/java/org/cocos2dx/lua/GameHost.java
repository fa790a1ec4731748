package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.jallalin.SDKListener;
import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.manager.SDKActionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The game's side in tests: launches AppActivity, records the channel's answers, waits on the main
 * looper for background work, and makes a page's bridge calls as the page makes them.
 */
public class GameHost {
    public final AppActivity activity;
    /**
     * Each entry is {retCode, data}, in the order the channel answered; tests index it by call
     * order.
     */
    public final List<Object[]> answers = new ArrayList<Object[]>();
    public int logouts = 0;

    public GameHost() throws Exception {
        // Waits for a listener on local port 443, at most 100 × 200 ms = 20 s; the activity is
        // built even if none comes up.
        for (int i = 0; i < 100 && !serverUp(); i++) {
            Thread.sleep(200);
        }
        // setup() drives the activity through create, start and resume, so channel and push init
        // happen here.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static boolean serverUp() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** An SDK listener that keeps the last answer it got. */
    public static class Answer implements SDKListener {
        public JSONObject json;

        @Override
        public void onComplete(JSONObject json) {
            this.json = json;
        }
    }

    public IDispatcherCb cb() {
        return new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                answers.add(new Object[]{retCode, data});
            }
        };
    }

    public IAccountActionListener account() {
        return new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                logouts++;
            }
        };
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline; a condition that throws fails the test at once.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // idle() runs tasks posted to the main looper; the sleep gives background threads time
            // between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static HDWebViewWindow window() {
        return SDKActionManager.getActionManager().getSDKDialog().getCurrentWindow();
    }

    public static String lastUrl(HDWebViewWindow window) {
        return window == null ? null : shadowOf((WebView) window.getWebView()).getLastLoadedUrl();
    }

    /** The url of the page that pageShown saw loaded, before the bridge was injected. */
    public static String pageUrl;

    /** Waits until the current window shows a page (a file:// url, or the error page). */
    public static HDWebViewWindow pageShown() throws Exception {
        waitFor(() -> window() != null && (String.valueOf(lastUrl(window())).startsWith("file://")
                || shadowOf((WebView) window().getWebView()).getLastLoadData() != null));
        HDWebViewWindow window = window();
        // Captured before onPageFinished, which injects the bridge and may change the last loaded
        // url.
        pageUrl = lastUrl(window);
        // Called by hand because the test WebView never finishes a load of its own.
        shadowOf((WebView) window.getWebView()).getWebViewClient().onPageFinished(window.getWebView(), lastUrl(window));
        return window;
    }

    /** The page calls window._SDK(action, params, callback): it navigates to the hodo:// url. */
    public static void pageCall(HDWebViewWindow window, String action, JSONArray params, String callback) throws Exception {
        String url = "hodo://" + action;
        if (params != null) {
            // URLEncoder writes a space as '+'; replacing it with %20 keeps the query plain
            // percent-encoding, e.g. ["a b"] becomes %5B%22a%20b%22%5D.
            url += "?" + URLEncoder.encode(params.toString(), "UTF-8").replace("+", "%20");
        }
        if (callback != null) {
            // The callback name travels in the fragment; with a null callback no '#' is added.
            url += "#" + callback;
        }
        WebView view = window.getWebView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /**
     * Matches a substring of any message under the tag, not the whole message.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
