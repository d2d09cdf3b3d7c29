package com.ralranex.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braze.Braze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;

/** In-app messages are held until the engine says it is safe, then released highest priority first. */
@RunWith(RobolectricTestRunner.class)
public class BrazeManagerTest {
    /** BrazeManager is a process-wide singleton: messages held by an earlier run are let go. */
    private static void dropHeldMessages() {
        while (BrazeManager.getInstance().getNextPendingMessagePriority() != Integer.MIN_VALUE) {
            BrazeManager.getInstance().safeToShowIAMs(true);
        }
        BrazeManager.getInstance().safeToShowIAMs(false);
    }

    @Test
    public void messagesAreHeldThenReleasedByPriorityAndChildProfileDropsThem() throws Exception {
        dropHeldMessages();
        String out = HostDriver.perform("iam", "1:welcome", "5:offer", "3:news", "safe", "4:now", "unsafe", "2:later", "safe");

        assertEquals("1:welcome: DISCARD\n5:offer: DISCARD\n3:news: DISCARD\n"
                + "safe: next held priority 3\n"
                + "4:now: DISPLAY_NOW\n"
                + "unsafe: next held priority 3\n"
                + "2:later: DISCARD\n"
                + "safe: next held priority 2", out);

        // A missing priority ranks lowest; a child profile drops what is held.
        dropHeldMessages();
        out = HostDriver.perform("iam", "x:no priority", "2:news", "user:adult", "child:kid");

        assertEquals("x:no priority: DISCARD\n2:news: DISCARD\n"
                + "user:adult: next held priority 2\n"
                + "child:kid: next held priority " + Integer.MIN_VALUE, out);
    }

    @Test
    public void adultProfileAfterChildProfileEnablesBrazeAgain() throws Exception {
        HostDriver.perform("iam", "child:kid", "user:adult");

        assertFalse(Braze.isDisabled());
    }
}
