// Stand-in for the push service (not rebuilt): its state is kept on the device in shared preferences; no
// message is ever pushed.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.hodo.reportsdk.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean running = false;

    public static PushManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
    }

    public void initialize(Context context, Class<?> service) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("clientid", null) == null) {
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        running = true;
        LogUtils.logInfo(PushManager.class, "initialize clientid=" + getClientid(context));
    }

    public void stopService(Context context) {
        running = false;
        LogUtils.logInfo(PushManager.class, "stopService");
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push", false).apply();
    }

    public boolean isPushTurnedOn(Context context) {
        return running && prefs(context).getBoolean("push", true);
    }

    /** Accepts hours 0-23 for both the beginning and the duration. */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        if (beginHour < 0 || beginHour > 23 || duration < 0 || duration > 23) {
            return false;
        }
        prefs(context).edit().putInt("silentBegin", beginHour).putInt("silentDuration", duration).apply();
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        LogUtils.logInfo(PushManager.class, "feedback " + taskid + " " + messageid + " " + actionid);
        return running;
    }

    public boolean bindAlias(Context context, String alias) {
        if (!running || alias == null || alias.isEmpty()) {
            return false;
        }
        Set<String> aliases = new HashSet<String>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        Set<String> aliases = new HashSet<String>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        boolean bound = running && aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        return bound;
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public String getVersion(Context context) {
        return "stand-in-1.0";
    }
}
