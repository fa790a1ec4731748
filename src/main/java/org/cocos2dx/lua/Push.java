/*
 * Static facade over the igexin PushManager singleton: each method forwards its arguments to it,
 * together with the application context of the stored activity, and returns the SDK's result
 * unchanged. SetMainActivity must run before any other call, since every method reads
 * mainActivity, which starts as null.
 */
package org.cocos2dx.lua;

import com.igexin.sdk.PushManager;

public class Push
{
    private static final String TAG = "Push";

    private static AppActivity mainActivity = null;

    private static int m_OnAliasTagFunc = 0;

    private static int m_LocalPushId = 10000;

    /**
     * Stores the activity before calling Init, because Init reads its application context.
     */
    public static void SetMainActivity(AppActivity activity)
    {
        mainActivity = activity;

        Init();
    }

    public static void Init()
    {
        // Init can be called again later on its own; it reuses the activity stored by
        // SetMainActivity.
        PushManager.getInstance().initialize(mainActivity.getApplicationContext(), null);
    }

    public static void StopService()
    {
        PushManager.getInstance().stopService(mainActivity.getApplicationContext());
    }

    public static void TurnOnPush()
    {
        PushManager.getInstance().turnOnPush(mainActivity.getApplicationContext());
    }

    public static void TurnOffPush()
    {
        PushManager.getInstance().turnOffPush(mainActivity.getApplicationContext());
    }

    public static boolean SetSilentTime(int beginHour, int duration)
    {
        // beginHour and duration go to the SDK without any range check here; the boolean is
        // whatever the SDK reports.
        return PushManager.getInstance().setSilentTime(mainActivity.getApplicationContext(), beginHour, duration);
    }

    //回馈透传消息是否成功
    public static boolean SendFeedbackMessage(String taskid, String messageid, int actionid)
    {
        return PushManager.getInstance().sendFeedbackMessage(mainActivity.getApplicationContext(), taskid, messageid, actionid);
    }

    public static boolean BindAlias(String alias)
    {
        return PushManager.getInstance().bindAlias(mainActivity.getApplicationContext(), alias);
    }

    public static boolean UnBindAlias(String alias, boolean isSelf)
    {
        // isSelf is passed through unchanged.
        return PushManager.getInstance().unBindAlias(mainActivity.getApplicationContext(), alias, isSelf);
    }

    public static String GetClientid()
    {
        return PushManager.getInstance().getClientid(mainActivity.getApplicationContext());
    }

    public static boolean IsPushTurnedOn()
    {
        return PushManager.getInstance().isPushTurnedOn(mainActivity.getApplicationContext());
    }

    public static String GetVersion()
    {
        return PushManager.getInstance().getVersion(mainActivity.getApplicationContext());
    }
}
