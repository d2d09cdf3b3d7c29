/*
 * Starts BeamActivity through HostDriver and reads the calls NativeEngine recorded. The tests
 * cover the start sequence, deep-link URLs and a malformed extra. They also cover a cross-thread
 * wait between the engine thread and the Android main thread, and whether the default
 * uncaught-exception handler still reaches the handler present before start. Some of these tests
 * depend on process-wide state left by earlier ones: the current activity, the engine thread and
 * the default handler.
 */
package com.ralranex.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.shadows.ShadowLooper;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;
import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

/** The start and deep links, through the host driver's start of BeamActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startResumesActivityAndEngineAndSetsUpBraze() throws Exception {
        BeamActivity activity = HostDriver.start(HostDriver.launchIntent()).get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        List<String> calls = NativeEngine.calls();
        // These checks test membership, not order, and nativeOnCreate is matched by prefix so its
        // arguments are not compared.
        assertTrue(calls.containsAll(List.of("loadLibrary(beam)", "nativeOnStart()", "nativeOnResume()")));
        assertTrue(calls.stream().anyMatch(call -> call.startsWith("nativeOnCreate(")));
        // initBraze (on BeamApplication's thread) hands BrazeManager the application; only then
        // does a Braze config from the engine get stored.
        for (int i = 0; i < 50 && StorageUtils.getBrazeAPIKey(activity) == null; i++) {
            BrazeManager.getInstance().setBrazeConfig("key", "localhost");
            Thread.sleep(20);
        }
        // Fails only after the loop above gives up, which takes 50 tries 20 ms apart, about one
        // second.
        assertEquals("key", StorageUtils.getBrazeAPIKey(activity));
    }

    @Test
    public void deepLinkExtrasReachEngineAsRewrittenUrl() {
        HostDriver.start(HostDriver.deepLinkIntent("deepLinkExtra=/movie/abc", "contentDiscoveryType=voice"));

        // The expected URL joins the deepLinkExtra path to a fixed host and adds action=play plus
        // a utm_source taken from the voice discovery type.
        String url = "https://play.beam.example/movie/abc?action=play&utm_source=voice_search";
        assertTrue(NativeEngine.calls().containsAll(List.of(
                "nativeSetFirstLaunchUrl(" + url + ")", "nativeIncomingUrlReceived(" + url + ")")));
    }

    @Test
    public void malformedJsonExtraStartsWithoutUrl() {
        BeamActivity activity = HostDriver.start(HostDriver.deepLinkIntent(
                "intent_extra_data_key={\"location\":")).get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // The truncated JSON extra has to leave the intent with no data, without stopping the
        // start.
        assertEquals(null, activity.getIntent().getData());
        assertFalse(NativeEngine.calls().stream().anyMatch(call -> call.startsWith("nativeSetFirstLaunchUrl")));
    }

    @Test
    public void engineWaitOnMainThreadOutlastsAnotherThreadsSyncEngineCall() throws Exception {
        HostDriver.start(HostDriver.launchIntent());
        AtomicBoolean mainRan = new AtomicBoolean();
        CompletableFuture<Boolean> mainRanBeforeReturn = new CompletableFuture<>();
        CountDownLatch engineCalling = new CountDownLatch(1);
        // The engine-thread task records whether the Android main-thread task had run by the time
        // runSyncOnAndroidMainThread returned.
        CYIThreadUtilities.runAsyncOnYouiEngineMainThread(() -> {
            engineCalling.countDown();
            CYIThreadUtilities.runSyncOnAndroidMainThread(() -> mainRan.set(true));
            mainRanBeforeReturn.complete(mainRan.get());
        });
        assertTrue(engineCalling.await(5, TimeUnit.SECONDS));
        // The loop below spins until the engine thread blocks inside the sync call, so the other
        // thread's interrupt arrives during that wait.
        Thread engine = CYIActivity.getGlobalState().getEngineThread();
        while (engine.getState() != Thread.State.WAITING) Thread.sleep(5);
        // Another thread's sync engine call interrupts the engine thread while it waits.
        Thread other = new Thread(() -> CYIThreadUtilities.runSyncOnYouiEngineMainThread(() -> {}));
        // The wait that follows also ends if the other thread has already finished, so it cannot
        // hang on a thread that never blocks.
        other.start();
        while (other.isAlive() && other.getState() != Thread.State.WAITING) Thread.sleep(5);
        // Robolectric runs main-looper tasks only when the test thread idles the looper. Up to
        // 1000 rounds 5 ms apart give about five seconds for the queued task to run.
        for (int i = 0; i < 1000 && !mainRanBeforeReturn.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        other.join(5000);
        // getNow(false) turns a future that never completed into an assertion failure rather than
        // a hang.
        assertTrue(mainRanBeforeReturn.getNow(false));
    }

    @Test
    public void uncaughtExceptionAfterActivityRecreatedReachesRuntimeHandler() {
        // Ends the activity an earlier test left current, so the next start is the process's first.
        HostDriver.start(HostDriver.launchIntent()).pause().stop().destroy();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new ArrayList<>();
        // The runtime's own handler, as Android installs before the app starts.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> reached.add(throwable));
        try {
            HostDriver.start(HostDriver.launchIntent()).pause().stop().destroy();
            // Destroying and then starting again makes this the recreated activity whose handler
            // chain is under test.
            HostDriver.start(HostDriver.launchIntent());
            RuntimeException crash = new RuntimeException("crash");
            // Whatever handler the app installed must pass this crash to the recording handler
            // exactly once.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), reached);
        } finally {
            // Restores the original handler so that later tests in the same process see it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
