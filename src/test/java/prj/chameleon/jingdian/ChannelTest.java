/*
 * Tests JingdianChannelAPI.uploadUserData and the lifecycle hooks by reading the Robolectric log.
 * For role data, the action value picks which report runs and whether the role data is submitted.
 * The order of their log entries shows which of the two goes first. The log is cleared between
 * actions, so positions count only the latest call.
 */
package prj.chameleon.jingdian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.GameHost.logged;
import static org.cocos2dx.lua.GameHost.waitFor;

import android.content.Intent;

import org.cocos2dx.lua.GameHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Returns the position of the first log entry under the tag whose message contains the text,
     * or -1; comparing two positions checks call order.
     */
    static int indexOf(String tag, String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).tag.equals(tag) && logs.get(i).msg.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject role(int action) throws Exception {
        return new JSONObject().put("action", action).put("serverID", "s9").put("serverName", "East")
                .put("roleID", "r5").put("roleName", "Hero").put("roleLevel", 12).put("role_create_time", 1700000000L);
    }

    @Test
    public void uploadUserDataReportsByAction() throws Exception {
        GameHost host = new GameHost();
        // The logged-in player id 5 is what the login report sends as player_id.
        LoginTest.login(host, "5", "0");
        host.activity.channel.uploadUserData(host.activity, role(1));
        int loginReport = indexOf("LoginReport", "角色上报：{\"player_id\":\"5\",\"server_id\":\"s9\"}");
        int submit = indexOf("JALLALIN", "CP传递过来的数据 -- roleId：r5,roleName:Hero,roleLevel:12");
        // Action 1: the login report is logged before the role data is submitted.
        assertTrue(loginReport >= 0 && submit > loginReport);
        waitFor(() -> logged("LoginReport", "角色上报返回：{\"code\":\"1\"}"));

        ShadowLog.clear();
        host.activity.channel.uploadUserData(host.activity, role(2));
        int create = indexOf("CreateRole", "\"server_name\":\"East\"");
        // Action 2: the submit comes first, then the create-role report.
        assertTrue(indexOf("JALLALIN", "CP传递过来的数据") >= 0 && create > indexOf("JALLALIN", "CP传递过来的数据"));
        assertTrue(logged("CreateRole", "\"player_name\":\"Hero\""));

        ShadowLog.clear();
        host.activity.channel.uploadUserData(host.activity, role(3));
        // Action 3: the upgrade report comes before the submit.
        int upgrade = indexOf("UpGradeReport", "\"player_level\":\"12\"");
        assertTrue(upgrade >= 0 && indexOf("JALLALIN", "CP传递过来的数据") > upgrade);

        ShadowLog.clear();
        host.activity.channel.uploadUserData(host.activity, role(4));
        // Action 4 submits nothing.
        assertEquals(-1, indexOf("JALLALIN", "CP传递过来的数据"));
    }

    @Test
    public void lifecycleCallsReachTheSdk() throws Exception {
        GameHost host = new GameHost();
        JingdianChannelAPI channel = host.activity.channel;
        channel.onStart(host.activity);
        channel.onRestart(host.activity);
        channel.onResume(host.activity, host.cb());
        channel.onPause(host.activity);
        channel.onStop(host.activity);
        channel.onNewIntent(host.activity, new Intent());
        channel.onActivityResult(host.activity, 1, 0, null);
        channel.onDestroy(host.activity);
        for (String hook : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent",
                "onActivityResult", "onDestroy"}) {
            assertTrue(hook, logged("ChannelAPI", hook));
        }
        // None of the hooks, onResume included, answers through the dispatcher callback.
        assertTrue(host.answers.isEmpty());
    }
}
