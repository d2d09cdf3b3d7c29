package com.ralranex.beam;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;

/** J7: in-app messages are held until the engine says it is safe, then released highest priority first. */
@RunWith(RobolectricTestRunner.class)
public class BrazeManagerTest {
    @Before
    public void dropHeldMessages() {
        // BrazeManager is a process-wide singleton: messages held by an earlier test are let go.
        while (BrazeManager.getInstance().getNextPendingMessagePriority() != Integer.MIN_VALUE) {
            BrazeManager.getInstance().safeToShowIAMs(true);
        }
        BrazeManager.getInstance().safeToShowIAMs(false);
    }

    @Test
    public void messagesAreHeldThenReleasedByPriority() throws Exception {
        String out = HostDriver.perform("iam", "1:welcome", "5:offer", "3:news", "safe", "4:now", "unsafe", "2:later", "safe");

        assertEquals("1:welcome: DISCARD\n5:offer: DISCARD\n3:news: DISCARD\n"
                + "safe: next held priority 3\n"
                + "4:now: DISPLAY_NOW\n"
                + "unsafe: next held priority 3\n"
                + "2:later: DISCARD\n"
                + "safe: next held priority 2", out);
    }

    @Test
    public void childProfileDropsHeldMessagesAndMissingPriorityRanksLowest() throws Exception {
        String out = HostDriver.perform("iam", "x:no priority", "2:news", "user:adult", "child:kid");

        assertEquals("x:no priority: DISCARD\n2:news: DISCARD\n"
                + "user:adult: next held priority 2\n"
                + "child:kid: next held priority " + Integer.MIN_VALUE, out);
    }
}
