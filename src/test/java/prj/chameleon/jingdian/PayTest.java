/*
 * Tests buying, charging, the user center and exit through the channel. buy opens the Order page,
 * and pay sends the page's result back with the amount the window was given. Answers to the game
 * are read from host.answers. The report and tracker log tags show which payments were reported.
 */
package prj.chameleon.jingdian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.GameHost.logged;
import static org.cocos2dx.lua.GameHost.pageCall;
import static org.cocos2dx.lua.GameHost.pageShown;

import com.jallalin.JALLALIN;
import com.jallalin.action.webview.HDWebViewWindow;
import com.jallalin.utils.UtilsManager;

import org.cocos2dx.lua.GameHost;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static HDWebViewWindow buy(GameHost host, String code, int fen) throws Exception {
        // The price argument is in hundredths: 650 gives an Amount of 6.5.
        host.activity.channel.buy(host.activity, code, "r1", "hero", "s1", "gems", "p1", "60 gems", 1, fen,
                "http://game.example/notify", host.cb());
        return pageShown();
    }

    static void pay(HDWebViewWindow window, String message, String code) throws Exception {
        JSONObject result = new JSONObject().put("message", message)
                .put("amount", window.getParams().get("Amount")).put("code", code);
        pageCall(window, "CallListener", new JSONArray().put("Order").put(result), null);
    }

    /**
     * Counts the log entries under the tag whose message contains the text.
     */
    static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void buyOpensOrderPageAndReportsPayment() throws Exception {
        GameHost host = new GameHost();
        HDWebViewWindow window = buy(host, "A-1", 650);
        assertEquals("Order", window.getTag());
        assertTrue(GameHost.pageUrl.matches("file://.*/default/+order.html"));
        // 650 / 100 gives 6.5, which is stored as the app value Amount as well as a window param.
        assertEquals("6.5", UtilsManager.getSDK().getAppValue("Amount"));
        assertEquals("A-1", window.getParams().get("Code"));
        assertEquals("gems", window.getParams().get("Name"));
        assertTrue(logged("TrackingIO", "setPaymentStart 123456 alipay CNY 6.5"));
        assertTrue(logged("HodoTrack", "startpayReport amount=6.5"));

        pay(window, "success", "A-1");
        // A success result answers code 0.
        assertEquals(0, host.answers.get(0)[0]);
        assertTrue(logged("HodoTrack", "paymentReport amount=6.5 code=A-1"));
        assertTrue(logged("TrackingIO", "setPayment A-1 alipay RMB 6.5"));
    }

    @Test
    public void chargeOrdersTheAmountInYuanAndAFailureAnswersEleven() throws Exception {
        GameHost host = new GameHost();
        host.activity.channel.charge(host.activity, "C-1", "r1", "hero", "s1", "gold", "", 10, 99, false,
                "http://game.example/notify", host.cb());
        HDWebViewWindow window = pageShown();
        // 99 in hundredths orders 0.99.
        assertEquals("0.99", window.getParams().get("Amount"));
        assertEquals("gold", window.getParams().get("Name"));
        pay(window, "cancel", "C-1");
        // A cancel result answers 11.
        assertEquals(11, host.answers.get(0)[0]);
    }

    @Test
    public void aRepeatedPaymentIsNotReportedAgain() throws Exception {
        GameHost host = new GameHost();
        pay(buy(host, "R-1", 100), "success", "R-1");
        pay(buy(host, "R-1", 100), "success", "R-1");
        // Both payments with code R-1 reach the report log, but the payment tracker logs it only
        // once and flags the second as a repeat.
        assertEquals(2, count("HodoTrack", "code=R-1"));
        assertEquals(1, count("TrackingIO", "setPayment R-1"));
        assertTrue(logged("JALLALIN", "热云重复上报支付"));
        // The repeat is still answered as a success.
        assertEquals(0, host.answers.get(1)[0]);
    }

    @Test
    public void userCenterOpensItsPage() throws Exception {
        new GameHost();
        GameHost.Answer got = new GameHost.Answer();
        JALLALIN.UserCenter(got);
        HDWebViewWindow window = pageShown();
        assertEquals("UserCenter", window.getTag());
        assertTrue(GameHost.pageUrl.matches("file://.*/default/+user_center.html"));
        // The user center answers with an empty object.
        assertEquals("{}", got.json.toString());
    }

    @Test
    public void exitAnswers26AndReleasesTracking() throws Exception {
        GameHost host = new GameHost();
        host.activity.channel.exit(host.activity, host.cb());
        // Exit answers 26, and the tracker logs exitSdk.
        assertEquals(26, host.answers.get(0)[0]);
        assertTrue(logged("TrackingIO", "exitSdk"));
    }
}
