// Stand-in for the channel framework's log helper (not rebuilt): Android's debug log.
package com.ijunhai.sdk.common.util;

public class Log {
    public static void d(String message) {
        android.util.Log.d("ChannelAPI", message);
    }
}
