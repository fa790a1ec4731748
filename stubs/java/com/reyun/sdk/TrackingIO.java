// Stand-in for an ad attribution service (not rebuilt): each call logs what it is given.
package com.reyun.sdk;

import android.content.Context;

import com.hodo.reportsdk.utils.LogUtils;

public class TrackingIO {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        LogUtils.logInfo(TrackingIO.class, "initWithKeyAndChannelId appKey=" + appKey + " channelId=" + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        LogUtils.logInfo(TrackingIO.class, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        LogUtils.logInfo(TrackingIO.class, "setLoginSuccessBusiness " + accountId);
    }

    public static void setPaymentStart(String orderId, String payType, String currency, float amount) {
        LogUtils.logInfo(TrackingIO.class, "setPaymentStart " + orderId + " " + payType + " " + currency + " " + amount);
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
        LogUtils.logInfo(TrackingIO.class, "setPayment " + orderId + " " + payType + " " + currency + " " + amount);
    }

    public static void exitSdk() {
        LogUtils.logInfo(TrackingIO.class, "exitSdk");
    }
}
