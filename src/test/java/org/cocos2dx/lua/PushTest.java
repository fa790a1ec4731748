/*
 * Drives the static Push calls after a launch, checking each switch, the refusals once the service
 * stops, and the range checks on silent time.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void everyPushCall() throws Exception {
        GameHost host = new GameHost();
        String clientId = Push.GetClientid();
        assertNotNull(clientId);
        Push.TurnOffPush();
        assertFalse(Push.IsPushTurnedOn());
        Push.TurnOnPush();
        assertTrue(Push.IsPushTurnedOn());
        assertTrue(Push.SetSilentTime(22, 8));
        assertTrue(Push.SendFeedbackMessage("task1", "msg1", 90001));
        assertTrue(Push.BindAlias("hero"));
        assertTrue(Push.UnBindAlias("hero", true));
        // The call above already removed the alias, so a second unbind reports false.
        assertFalse(Push.UnBindAlias("hero", true));
        assertNotNull(Push.GetVersion());

        Push.SetMainActivity(host.activity);
        // Handing over the activity again keeps the same client id.
        assertEquals(clientId, Push.GetClientid());
        Push.StopService();
        assertFalse(Push.IsPushTurnedOn());
        assertFalse(Push.SendFeedbackMessage("task1", "msg1", 90001));
    }

    @Test
    public void silentTimeOutOfRangeIsRefused() throws Exception {
        new GameHost();
        // In these cases each argument is refused at 24 or below 0, while 0 and 23 are taken.
        assertFalse(Push.SetSilentTime(24, 1));
        assertFalse(Push.SetSilentTime(-1, 1));
        assertFalse(Push.SetSilentTime(3, 24));
        assertTrue(Push.SetSilentTime(0, 23));
    }
}
