/*
 * Drives a UnionPay payment started by a page's Uppay bridge call. That call must start
 * UPPayActivity with the transaction number, and every way the activity ends must load a
 * javascript _callback with a status and message into the calling window. Without the payment
 * plugin a dialog appears; here the positive button only cancels, the negative button triggers
 * installUPPayPlugin, and both end as a cancel.
 */
package com.jallalin.action.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.GameHost.lastUrl;
import static org.cocos2dx.lua.GameHost.logged;
import static org.cocos2dx.lua.GameHost.pageCall;
import static org.cocos2dx.lua.GameHost.window;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jallalin.JALLALIN;
import com.jallalin.action.webview.HDWebViewWindow;

import org.cocos2dx.lua.GameHost;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UPPayActivityTest {

    /** The page asks for a UnionPay payment; answers the activity started for it. */
    static UPPayActivity startPay(GameHost host, HDWebViewWindow[] window) throws Exception {
        // Opens a Pay window from the game, whose page then calls Uppay with callback id "cb".
        JALLALIN.Call("OpenWindow", new String[]{"Pay", "http://api.gamesdk.example/pay.html", "{}"}, null);
        // The window is returned through a one-element array so callers can check its last URL
        // after the activity ends.
        window[0] = window();
        pageCall(window[0], "Uppay", new JSONArray().put("TN42"), "cb");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(UPPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TN42", started.getStringExtra("tn"));
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(UPPayActivity.class, started).setup().get();
    }

    @Test
    public void missingPluginAsksToInstallIt() throws Exception {
        GameHost host = new GameHost();
        HDWebViewWindow[] window = new HDWebViewWindow[1];
        UPPayActivity pay = startPay(host, window);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertFalse(logged("UPPayAssistEx", "installUPPayPlugin"));
        assertEquals(CANCELLED, lastUrl(window[0]));

        // A second payment on the same host tests the other dialog button.
        pay = startPay(host, window);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("UPPayAssistEx", "installUPPayPlugin"));
        assertTrue(pay.isFinishing());
        assertEquals(CANCELLED, lastUrl(window[0]));
    }

    /**
     * Expected page answer for a cancel, which the results table below also pairs with "cancel".
     */
    static final String CANCELLED = "javascript:_callback(\"cb\",{\"status\":\"1000\",\"message\":\"支付取消\"})";

    @Test
    public void payResultsReachThePage() throws Exception {
        GameHost host = new GameHost();
        HDWebViewWindow[] window = new HDWebViewWindow[1];
        // Each row maps a pay_result extra to the status the page should receive: success 9000,
        // fail 2000, cancel 1000.
        String[][] results = {{"success", "9000", "支付成功"}, {"fail", "2000", "支付失败"}, {"cancel", "1000", "支付取消"}};
        for (String[] result : results) {
            UPPayActivity pay = startPay(host, window);
            pay.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result[0]));
            assertEquals("javascript:_callback(\"cb\",{\"status\":\"" + result[1] + "\",\"message\":\"" + result[2] + "\"})",
                    lastUrl(window[0]));
            assertTrue(pay.isFinishing());
        }
    }
}
