// Stand-in for the UnionPay billing plugin (not rebuilt): the plugin is never installed, so startPay answers
// -1 (not installed) and no payment is made.
package com.unionpay;

import android.content.Context;

import com.hodo.reportsdk.utils.LogUtils;

public class UPPayAssistEx {
    private static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        LogUtils.logInfo(UPPayAssistEx.class, "startPay tn=" + tn + " mode=" + mode + ": plugin not installed");
        return PLUGIN_NOT_INSTALLED;
    }

    public static void installUPPayPlugin(Context context) {
        LogUtils.logInfo(UPPayAssistEx.class, "installUPPayPlugin");
    }
}
