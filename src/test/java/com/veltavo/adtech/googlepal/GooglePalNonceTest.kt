/*
 * Drives the default SDK with the Google PAL feature on under Robolectric. Playback request
 * parameters are fetched off the test thread while awaitMain pumps the main looper. The nonce is
 * then read from their JSON and split into its fields. A player harness builds the PAL plugin the
 * SDK hands out and starts a stream, and the test looks for the new entry in the PAL event log.
 * The session is a mutable flow, so the second test can turn on ad-tracking limits mid-test.
 */
package com.veltavo.adtech.googlepal

import ads.nonce.EventLogger
import android.os.Looper
import android.util.Base64
import com.veltavo.adtech.defaultSdkConfig
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.googlepal.nonce.adapters.PpidRepositoryImpl
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerHarness
import com.veltavo.adtech.sdk.googlepal.GooglePalMeasurementPluginCreator
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.adtech.sdk.defaultsdk.createDefaultAdTechSdk
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture

/**
 * Google PAL as the default SDK joins it: the ad parameters of a playback request carry a
 * nonce made from the session's values, and the PAL plugin reports the stream's start (the impression).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GooglePalNonceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = MutableStateFlow<SessionMetadataState>(
        SessionMetadataState.Session(
            sessionId = "s", applicationSessionId = "a", advertisingId = null, limitAdTracking = false,
            consentManagement = SessionMetadataState.Session.ConsentManagementMetadata(),
        )
    )
    private val config = defaultSdkConfig(object : DefaultAdTechSdkConfig.Features {
        override val googlePal = DefaultAdTechSdkConfig.Features.GooglePal()
    })
    private val sdk = AdTechSdk.createDefaultAdTechSdk(config, session, app)
    /**
     * Reads the stored ppid straight from shared preferences; null means none is stored.
     */
    private val ppid get() = SharedPreferencesStorageProviderImpl(app).file.getString(PpidRepositoryImpl.ADTECH_GOOGLEPAL_PPID, null)

    private val player = PlayerHarness()

    @After
    fun tearDown() = player.release()

    /** Runs the main looper until [value] gives non-null. */
    private fun <T> awaitMain(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The nonce the playback request's ad parameters carry, with the values it was made of. */
    private fun nonce(): Map<String, String>? {
        // blockingGet waits on another thread, leaving this one free to run the main looper until
        // the result is there.
        val parameters = CompletableFuture.supplyAsync {
            sdk.getSerializedBoltPlaybackRequestAdParameters(null, null, null).blockingGet()
        }
        // optString yields an empty string when the key is missing, and ifEmpty then makes nonce()
        // return null.
        val nonce = JSONObject(awaitMain { parameters.getNow(null) }).optString("googlePALNonce").ifEmpty { return null }
        // Decodes URL-safe Base64, splits on '&' and each part on its first '=', so a value that
        // holds '=' keeps the rest.
        return String(Base64.decode(nonce, Base64.URL_SAFE)).split('&')
            .associate { it.substringBefore('=') to it.substringAfter('=') }
    }

    @Test
    fun `a consented session's playback request carries a nonce of its values and its stream start is reported`() {
        val first = nonce()!!
        val second = nonce()!!
        assertEquals(ppid, first["ppid"])
        assertEquals(first["ppid"], second["ppid"])
        assertTrue(first["sessionId"] != second["sessionId"])
        assertEquals("media.example", first["descriptionURL"])
        assertEquals("true", first["iconsSupported"])
        assertEquals("7", first["supportedApiFrameworks"])
        assertTrue("view signals in the nonce: $first", first.containsKey("ms"))
        assertTrue("platform signals on a TV: $first", first.containsKey("platform"))

        // The player builds the plugin the SDK hands it, then plays a stream.
        player.start()
        // Only events logged after this count are searched, so entries from earlier work cannot
        // match.
        val before = EventLogger.loggedEvents().size
        // single() fails unless exactly one of the SDK's creators is the PAL one.
        sdk.playerPluginCreators.single { it is GooglePalMeasurementPluginCreator }
            .create(player.playerId, player.events, player.overlayEvents)
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The stream start runs off the test thread while awaitMain pumps the main looper below;
        // get() afterwards rethrows anything it threw.
        val started = CompletableFuture.runAsync { player.startStream(firstFrameMs = 0) }
        val start = awaitMain { EventLogger.loggedEvents().drop(before).lastOrNull { "et=5" in it } }
        started.get()
        // The impression carries the app's view signals (`ms`).
        val ms = String(Base64.decode(start.substringAfter("&ms="), Base64.URL_SAFE))
        assertTrue(start, start.startsWith("asscs/116?dt=4&et=5&") && ms.startsWith("app=com.ralranex.beam&"))
    }

    @Test
    fun `a session limiting ad tracking gets no nonce and its stored ppid is dropped`() {
        assertTrue(nonce() != null)
        session.value = (session.value as SessionMetadataState.Session).copy(limitAdTracking = true)
        // Idles the main looper once so the session change is handled before the next request.
        awaitMain { Unit }
        assertNull(nonce())
        assertNull(ppid)
    }
}
