// Stand-in for the maker's report service (not rebuilt): each call logs what it is given; a payment is taken
// once per order code.
package com.hodo.reportsdk.sdk;

import android.app.Activity;

import com.hodo.reportsdk.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class HodoTrack {
    private static final Set<String> paidOrders = new HashSet<String>();

    public static void initReport(Activity activity, String appKey, String channelId) {
        LogUtils.logInfo(HodoTrack.class, "initReport appKey=" + appKey + " channelId=" + channelId);
    }

    public static void resgisterReport(Activity activity) {
        LogUtils.logInfo(HodoTrack.class, "resgisterReport");
    }

    public static void loginReport(Activity activity) {
        LogUtils.logInfo(HodoTrack.class, "loginReport");
    }

    public static void startpayReport(Activity activity, String amount, String orderCode, String gameUserId) {
        LogUtils.logInfo(HodoTrack.class, "startpayReport amount=" + amount + " gameUserId=" + gameUserId);
    }

    /** Answers false for an order code it has already taken. */
    public static boolean paymentReport(Activity activity, String amount, String orderCode, String gameUserId) {
        boolean taken = paidOrders.add(orderCode);
        LogUtils.logInfo(HodoTrack.class, "paymentReport amount=" + amount + " code=" + orderCode
                + " gameUserId=" + gameUserId + (taken ? "" : " (repeat)"));
        return taken;
    }
}
