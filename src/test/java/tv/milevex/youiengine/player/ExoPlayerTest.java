/*
 * Plays audio from a per-test MockWebServer through CYIExoPlayer and checks the native callbacks
 * in NativeEngine and the HTTP requests the server saw. The player is driven either through
 * HostDriver's exoplayer job or by calling its underscore methods on the engine thread with
 * HostDriver.engineCall. Every player here has id 9, the first argument of each expected callback.
 * Tests that drive the player directly use idleUntil to run the main looper until a wanted
 * callback appears. The licence test reads the player's private drmCallback by reflection and
 * calls it directly.
 */
package tv.milevex.youiengine.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;
import tv.milevex.host.Wav;

/** The engine player, through the host driver's exoplayer job, and its DRM licence requests. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerTest {
    /**
     * A new server for each test instance; without a dispatcher it answers from the queue in
     * order.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void streamFromLocalServerIsPreparedAndPlays() throws Exception {
        // One answer is queued, and the check below expects one request for it.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Wav.silence(8000))).setHeader("Content-Type", "audio/wav"));

        HostDriver.perform("exoplayer", server.url("/tone.wav").toString());

        List<String> calls = NativeEngine.calls();
        // containsAll ignores order and any extra calls, so it only proves that each listed
        // callback happened.
        assertTrue(calls.containsAll(List.of("nativeOnExoPlayerCreated(9)",
                "nativeOnPlaybackStateChanged(9, 2, false, false)", "nativeOnPlaybackStateChanged(9, 5, false, false)",
                "nativeOnAudioBitrateChanged(9, 128000, 0)", "nativeOnPlaybackStateChanged(9, 3, true, false)")));
        assertEquals("/tone.wav", server.takeRequest().getPath());
    }

    @Test
    public void missingStreamReachesEngineAsBadHttpStatus() throws Exception {
        // The player retries the load a few times before it gives up.
        for (int i = 0; i < 6; i++) {
            // Every retry finds a 404 waiting rather than an empty queue.
            server.enqueue(new MockResponse().setResponseCode(404));
        }

        HostDriver.perform("exoplayer", server.url("/missing.wav").toString());

        // The error must name the 404 and end with BAD_HTTP_STATUS's ordinal as its error code.
        assertTrue(NativeEngine.calls().toString(), NativeEngine.calls().stream().anyMatch(call -> call.startsWith("nativeOnPlayerError(9, ")
                && call.contains("404") && call.endsWith(", " + CYIExoPlaybackError.ErrorCode.BAD_HTTP_STATUS.ordinal() + ")")));
    }

    @Test
    public void userAgentSetDuringPlaybackIsKeptWhenThePlayerIsPreparedTwice() throws Exception {
        byte[] tone = Wav.silence(8000);
        // A dispatcher answers every request with the whole file, since two prepares and the
        // player's own reopening make the request count unknown.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(tone)).setHeader("Content-Type", "audio/wav");
            }
        });
        HostDriver.start(HostDriver.launchIntent());
        CYIExoPlayer player = new CYIExoPlayer(9L);
        String url = server.url("/tone.wav").toString();
        HostDriver.engineCall(player, "_prepareVideo", url, 3, 0L);
        HostDriver.engineCall(player, "_playVideo");
        // Waits until the playing-state callback shows that the first prepare is playing.
        idleUntil(() -> NativeEngine.calls().contains("nativeOnPlaybackStateChanged(9, 3, true, false)"));

        // Set while the stream plays, so it waits for the next prepare.
        HostDriver.engineCall(player, "_setUserAgent", "beam-agent");
        // Marks the requests and engine calls so far, so only later ones are checked against the
        // new agent.
        int requests = server.getRequestCount();
        int from = NativeEngine.calls().size();
        HostDriver.engineCall(player, "_prepareVideo", url, 3, 0L);
        // A second prepare straight after the first; the agent must survive both.
        HostDriver.engineCall(player, "_prepareVideo", url, 3, 0L);
        // Only a callback recorded after the mark counts as the end of the new prepare.
        idleUntil(() -> NativeEngine.calls().stream().skip(from).anyMatch(call -> call.startsWith("nativeOnPlaybackStateChanged(9, 5, ")));

        // Drains the requests made before the agent was set; they are not checked.
        for (int i = 0; i < requests; i++) {
            server.takeRequest();
        }
        // At least one request was made after re-preparing, so the loop below checks something.
        assertTrue(server.getRequestCount() > requests);
        // Every later request, from either prepare, carries the agent set during playback.
        for (int i = requests; i < server.getRequestCount(); i++) {
            assertEquals("beam-agent", server.takeRequest().getHeader("User-Agent"));
        }
    }

    @Test
    public void licenceRequestIsPostedToLicenceServerWithSchemeHeadersAndFollowsRedirect() throws Exception {
        HostDriver.start(HostDriver.launchIntent());
        CYIExoPlayer player = new CYIExoPlayer(9L);
        String licenceUrl = server.url("/licence").toString();
        // The engine configures Widevine with its licence server and a header.
        HostDriver.engineCall(player, "_setDRMConfiguration", licenceUrl, "user", new String[] {"X-Token"}, new String[] {"abc"}, 3);
        // _setDRMConfiguration stores the callback in a private field, read here by reflection so
        // it can be called directly.
        java.lang.reflect.Field field = CYIExoPlayer.class.getDeclaredField("drmCallback");
        field.setAccessible(true);
        CYIHttpMediaDrmCallback callback = (CYIHttpMediaDrmCallback) field.get(player);
        // Answers are consumed in order: a 307 to /licence2, the Widevine licence from there, then
        // the PlayReady licence.
        server.enqueue(new MockResponse().setResponseCode(307).setHeader("Location", server.url("/licence2")));
        server.enqueue(new MockResponse().setBody("widevine-licence"));
        server.enqueue(new MockResponse().setBody("playready-licence"));

        byte[] widevine = callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(new byte[] {1, 2, 3}, ""));
        byte[] playReady = callback.executeKeyRequest(C.PLAYREADY_UUID, new ExoMediaDrm.KeyRequest(new byte[] {4}, ""));

        assertArrayEquals("widevine-licence".getBytes(), widevine);
        assertArrayEquals("playready-licence".getBytes(), playReady);
        // The Widevine request is POSTed to the configured URL with the key request bytes {1, 2,
        // 3} as an octet-stream body and the configured header.
        RecordedRequest first = server.takeRequest();
        assertEquals("POST /licence", first.getMethod() + " " + first.getPath());
        assertEquals("application/octet-stream", first.getHeader("Content-Type"));
        assertEquals("abc", first.getHeader("X-Token"));
        assertArrayEquals(new byte[] {1, 2, 3}, first.getBody().readByteArray());
        // The 307 is followed, so the second request goes to the Location path.
        assertEquals("/licence2", server.takeRequest().getPath());
        // The PlayReady request is sent as SOAP, with the text/xml type and its SOAPAction header.
        RecordedRequest third = server.takeRequest();
        assertEquals("text/xml", third.getHeader("Content-Type"));
        assertEquals("http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense", third.getHeader("SOAPAction"));
        // The engine is asked first each time, and answers that it serves no licence itself.
        assertEquals(2, NativeEngine.calls().stream().filter(call -> call.startsWith("nativeCustomLicenseRequest(9, " + licenceUrl)).count());
    }

    /** Runs the Android clock on, 100 ms at a time, until the condition holds (up to 15 s of it). */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 150 steps of 100 ms is 15 s of looper time. The 20 ms real sleep lets server and
        // player threads progress. The loop returns silently at its limit, so the caller's own
        // assertions report the failure.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
