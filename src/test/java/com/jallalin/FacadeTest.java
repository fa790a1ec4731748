/*
 * Exercises the JALLALIN static facade on Robolectric. Role reports must be logged with their JSON
 * fields and receive the server's answer. Call must run any action by name and turn a failure into
 * a toast. Version, the ids and setData must reflect the app's configuration.
 */
package com.jallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.GameHost.logged;
import static org.cocos2dx.lua.GameHost.waitFor;

import org.cocos2dx.lua.GameHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacadeTest {

    @Test
    public void roleReportsArePostedToTheServer() throws Exception {
        new GameHost();
        JALLALIN.CreateRoleReport("p1", "s1", "East", "Hero");
        JALLALIN.LoginReport("p1", "s1");
        JALLALIN.UpGradeReport("p1", "s1", "7");
        JALLALIN.ChangePlayerName("p1", "s1", "Hero2");
        // Because CreateRole logs with getClass(), each subclass's report is matched under its own
        // class name.
        assertTrue(logged("CreateRole", "\"player_name\":\"Hero\""));
        assertTrue(logged("UpGradeReport", "\"player_level\":\"7\""));
        assertTrue(logged("ChangePlayerName", "\"player_name\":\"Hero2\""));
        for (String action : new String[]{"CreateRole", "LoginReport", "UpGradeReport", "ChangePlayerName"}) {
            // Answers arrive asynchronously, so each one is waited for instead of asserted once.
            waitFor(() -> logged(action, "角色上报返回：{\"code\":\"1\"}"));
        }
    }

    @Test
    public void callRunsAnyActionAndToastsItsError() throws Exception {
        new GameHost();
        GameHost.Answer got = new GameHost.Answer();
        JALLALIN.setData("coins", "9");
        JALLALIN.Call("GetAppValue", new String[]{"coins"}, got);
        assertEquals("9", got.json.optString("v"));

        // Cleared so that the null check below proves the failing call never answered through
        // callback.
        got.json = null;
        JALLALIN.Call("CreateRole", new String[]{"not json"}, got);
        // The text is the org.json message for input that is not an object, carried through
        // Action.run's error path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot be converted to JSONObject"));
        assertEquals(null, got.json);
    }

    @Test
    public void versionIdsAndSetData() throws Exception {
        GameHost host = new GameHost();
        assertEquals("1.0", JALLALIN.Version());
        assertEquals("1001", JALLALIN.AppID());
        assertEquals("1", JALLALIN.ChannelID());
        JALLALIN.setData("server", "s3");
        // A new SDK reads the same value, so app values persist beyond the instance that set them.
        assertEquals("s3", new SDK(host.activity).getAppValue("server"));
    }
}
