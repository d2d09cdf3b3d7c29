package com.veltavo.adtech.googlepal

import ads.nonce.EventLogger
import android.os.Looper
import android.util.Base64
import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.googlepal.measurement.services.GooglePalPlayerEvents
import com.veltavo.adtech.googlepal.measurement.services.GooglePalStreamState
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GooglePalNonceTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val consent = MutableStateFlow<GooglePalConsentSettings?>(GooglePalConsentSettings(allowStorage = true))
    private val shouldTrack = MutableStateFlow<Boolean?>(true)
    private val storage = SharedPreferencesStorageProviderImpl(RuntimeEnvironment.getApplication())
    private val facade = bootstrapGooglePal(
        RuntimeEnvironment.getApplication(), consent, shouldTrack,
        GooglePalConfig(isAndroidTv = true, isIconSupported = true, requireConsent = true), storage, null, scope,
    )

    @After
    fun tearDown() = scope.cancel()

    /** Runs the main looper until [value] gives non-null. */
    private fun <T> awaitMain(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun nonce(): String? {
        val result = CompletableDeferred<String?>()
        scope.launch(Dispatchers.Default) {
            result.complete(facade.palNonceGenerator.generateGooglePalNonce(Dims(1920, 1080))?.nonce)
        }
        return awaitMain { if (result.isCompleted) Result.success(result.getCompleted()) else null }.getOrThrow()
    }

    private fun String.fields(): Map<String, String> =
        String(Base64.decode(this, Base64.URL_SAFE)).split('&').associate { it.substringBefore('=') to it.substringAfter('=') }

    @Test
    fun `a consented session gets a nonce of its values and its stream start and end are reported`() {
        val first = nonce()!!.fields()
        val second = nonce()!!.fields()
        val ppid = storage.file.getString("com.veltavo.adtech.googlepal.ppid", null)!!
        assertEquals(ppid, first["ppid"])
        assertEquals(ppid, second["ppid"])
        assertTrue(first["sessionId"] != second["sessionId"])
        assertEquals("1920", first["videoPlayerWidth"])
        assertEquals("1080", first["videoPlayerHeight"])
        assertEquals("media.example", first["descriptionURL"])
        assertEquals("true", first["iconsSupported"])
        assertEquals("7", first["supportedApiFrameworks"])
        assertTrue("view signals in the nonce: $first", first.containsKey("ms"))
        assertTrue("platform signals on a TV request: $first", first.containsKey("platform"))

        assertTrue(facade.palNonceGenerator.nonceManager != null)
        val states = MutableSharedFlow<GooglePalStreamState>()
        val events = object : GooglePalPlayerEvents {
            override val streamStates = states
            override val adClicks = MutableSharedFlow<Unit>()
        }
        scope.launch { facade.palMeasurementInteractor.listen(events) }
        awaitMain { states.subscriptionCount.value.takeIf { it > 0 } }
        scope.launch { states.emit(GooglePalStreamState.StreamStarted(shouldTrackStream = true)) }
        val start = awaitMain { EventLogger.loggedEvents().lastOrNull { "et=5" in it } }
        // The impression carries the view signals (`ms`) of the app.
        val ms = String(Base64.decode(start.substringAfter("&ms="), Base64.URL_SAFE))
        assertTrue(start, start.startsWith("asscs/116?dt=4&et=5&") && ms.startsWith("app=com.ralranex.beam&"))
        scope.launch { states.emit(GooglePalStreamState.StreamEnded(shouldTrackStream = true)) }
        awaitMain { EventLogger.loggedEvents().lastOrNull { "et=7" in it } }
    }

    @Test
    fun `without tracking consent no nonce is made and the stored ppid is dropped`() {
        assertTrue(nonce() != null)
        shouldTrack.value = false
        assertNull(nonce())
        assertNull(storage.file.getString("com.veltavo.adtech.googlepal.ppid", null))
        assertNull(facade.palNonceGenerator.nonceManager)
    }
}
