// Stand-in for the report SDK's log helper (outside code, not served by any registry): Android's log, tagged by the class.
package com.hodo.reportsdk.utils;

import android.util.Log;

public class LogUtils {
    public static void logInfo(Class<?> type, String message) {
        Log.i(type.getSimpleName(), String.valueOf(message));
    }
}
