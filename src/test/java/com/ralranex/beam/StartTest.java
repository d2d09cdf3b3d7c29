package com.ralranex.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;

/** The start and deep links, through the host driver's start of BeamActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startResumesActivityAndEngineAndSetsUpBraze() throws Exception {
        BeamActivity activity = HostDriver.start(HostDriver.launchIntent()).get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        List<String> calls = NativeEngine.calls();
        assertTrue(calls.containsAll(List.of("loadLibrary(beam)", "nativeOnStart()", "nativeOnResume()")));
        assertTrue(calls.stream().anyMatch(call -> call.startsWith("nativeOnCreate(")));
        // initBraze (on BeamApplication's thread) hands BrazeManager the application; only then
        // does a Braze config from the engine get stored.
        for (int i = 0; i < 50 && StorageUtils.getBrazeAPIKey(activity) == null; i++) {
            BrazeManager.getInstance().setBrazeConfig("key", "localhost");
            Thread.sleep(20);
        }
        assertEquals("key", StorageUtils.getBrazeAPIKey(activity));
    }

    @Test
    public void deepLinkExtrasReachEngineAsRewrittenUrl() {
        HostDriver.start(HostDriver.deepLinkIntent("deepLinkExtra=/movie/abc", "contentDiscoveryType=voice"));

        String url = "https://play.beam.example/movie/abc?action=play&utm_source=voice_search";
        assertTrue(NativeEngine.calls().containsAll(List.of(
                "nativeSetFirstLaunchUrl(" + url + ")", "nativeIncomingUrlReceived(" + url + ")")));
    }

    @Test
    public void malformedJsonExtraStartsWithoutUrl() {
        BeamActivity activity = HostDriver.start(HostDriver.deepLinkIntent(
                "intent_extra_data_key={\"location\":")).get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(null, activity.getIntent().getData());
        assertFalse(NativeEngine.calls().stream().anyMatch(call -> call.startsWith("nativeSetFirstLaunchUrl")));
    }
}
