/*
 * Launches AppActivity and checks what start-up leaves behind: the channel init log, the activity
 * as the shared context, one SDK object seen by both managers, push started with a client id, and
 * an init report whose reply carries code 1 and is logged later from background work.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jallalin.manager.SDKActionManager;
import com.jallalin.utils.UtilsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchInitialisesChannelSdkAndPush() throws Exception {
        GameHost host = new GameHost();
        assertTrue(GameHost.logged("AppActivity", "channel init: 0"));
        assertEquals(host.activity, UtilsManager.getContext());
        assertEquals(UtilsManager.getSDK(), SDKActionManager.getActionManager().getSDK());
        assertNotNull(Push.GetClientid());
        assertTrue(Push.IsPushTurnedOn());
        assertTrue(GameHost.logged("HodoTrack", "initReport appKey=report-app-key channelId=1"));
        GameHost.waitFor(() -> GameHost.logged("SDK", "上报数据返回：{\"code\":\"1\"}"));
    }
}
