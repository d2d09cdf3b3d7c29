/*
 * Exercises PlayerMediaDrmCallback with its licence URL pointing at a MockWebServer, which is
 * started for each test instance and shut down after each test. Successful requests are checked as
 * they arrive at the server. Refusals are wrapped in the PlaybackException shape the player
 * produces and passed through exceptionToErrorEventMapper, so the tests compare the error code and
 * HTTP status that would be reported. One test checks that a cancelled renewal never reaches the
 * server, and the last reads retry delays from DrmLoadErrorHandlingPolicy.
 */
package com.veltavo.player.drm

import android.net.Uri
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.ExpirationReason
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.errors.exceptionToErrorEventMapper
import com.veltavo.player.events.EventPublisher
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Licence requests go to a licence server on this machine; refusals become the player's DRM errors
 * and the retry policy decides which of them are tried again.
 */
@RunWith(RobolectricTestRunner::class)
class DrmLicenceRequestTest {

    private val server = MockWebServer().apply { start() }
    private val events = mutableListOf<PlaybackEvent>()

    /**
     * Builds a Widevine callback whose token, licence URL and optional expiration reason come from
     * the DrmInfo; every event it publishes is appended to events.
     */
    private fun callback(expirationReason: ExpirationReason? = null) = PlayerMediaDrmCallback(
        PlayerId(1, "test", 0L, 0),
        StreamInfo.DrmInfo(
            token = "pre-auth", licenseServerUrl = server.url("/licence").toString(), isMultiSession = false,
            schema = DrmSchema.WIDEVINE, expirationReason = expirationReason
        ),
        HttpMediaDrmCallback(null, DefaultHttpDataSource.Factory()),
        object : EventPublisher { override fun publishEvent(event: PlaybackEvent) { events += event } },
        OkHttpClient(),
        DisabledDrmInstrumentationHelper()
    )

    /**
     * The request data 1, 2, 3 is what the callback must post as the body; the type defaults to an
     * initial request.
     */
    private fun keyRequest(type: Int = ExoMediaDrm.KeyRequest.REQUEST_TYPE_INITIAL) =
        ExoMediaDrm.KeyRequest(byteArrayOf(1, 2, 3), "", type)

    /** The refusal as the player sees it: a DRM session error inside a playback error. */
    private fun refusalFor(status: Int, body: String, identified: Boolean = true): Refusal {
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))
        // The session manager hands the device's ids over before keys are requested.
        val callback = callback().apply { if (identified) { setDeviceUniqueId(byteArrayOf(7, 8)); setSystemId("4464") } }
        // executeKeyRequest must throw here; if it returns keys instead, the !! fails the test.
        val refusal = try {
            callback.executeKeyRequest(C.WIDEVINE_UUID, keyRequest()); null
        } catch (e: MediaDrmCallbackException) { e }!!
        val event = exceptionToErrorEventMapper(
            PlaybackException(
                "licence", DrmSession.DrmSessionException(refusal, PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED),
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED
            )
        )
        // The tests compare only the callback exception's cause, the mapped error code and the
        // HTTP status.
        return Refusal(refusal.cause, event.errorCode, event.httpContext?.statusCode)
    }

    private data class Refusal(val cause: Throwable?, val errorCode: Int, val httpStatus: Int?)

    @After
    fun stop() = server.shutdown()

    @Test
    fun licenceIsPostedWithItsTokenAndTheResponseBytesAreTheKeys() {
        server.enqueue(MockResponse().setBody("keys"))

        val keys = callback().executeKeyRequest(C.WIDEVINE_UUID, keyRequest())

        /**
         * takeRequest returns the request the callback sent, so its method, headers and body can
         * be checked after the call.
         */
        val request = server.takeRequest()
        assertArrayEquals("keys".toByteArray(), keys)
        assertEquals("POST", request.method)
        assertEquals("pre-auth", request.getHeader(PREAUTH_HEADER))
        assertNotNull(request.getHeader("traceparent"))
        assertArrayEquals(byteArrayOf(1, 2, 3), request.body.readByteArray())
        /**
         * The LoadCompletedEvent is read only after the main looper idles. bytesLoaded 4 is the
         * length of the body "keys".
         */
        shadowOf(Looper.getMainLooper()).idle()
        val completed = events.filterIsInstance<NetworkRequestEvent.LoadCompletedEvent>().single()
        assertEquals(4L, completed.bytesLoaded)
    }

    @Test
    fun refusedLicencesBecomeDeviceRevokedOrHttpLicenceErrors() {
        // A 400 whose JSON error code is device_revoked becomes the device-revoked DRM error, not
        // an HTTP licence error.
        val revoked = refusalFor(400, """{"errors":[{"code":"device_revoked","detail":"x"}]}""")
        assertTrue(revoked.cause is DrmKeyRequestDeviceRevokedException)
        assertEquals(PlayerErrorType.DrmError.DeviceRevoked.errorCode, revoked.errorCode)

        val denied = refusalFor(403, "denied")
        assertTrue(denied.cause is DrmKeyRequestInvalidResponseException)
        assertEquals(43403, denied.errorCode)
        assertEquals(403, denied.httpStatus)

        // Without valid device ids the identifier error wins over what the server said.
        val unidentified = refusalFor(400, """{"errors":[{"code":"device_revoked"}]}""", identified = false)
        // Without setDeviceUniqueId and setSystemId, the same device_revoked body gives the
        // invalid-identifier exception, mapped to 43400.
        assertTrue(unidentified.cause is DrmKeyRequestInvalidIdentifierException)
        assertEquals(43400, unidentified.errorCode)
    }

    @Test
    fun renewalOfAnEntitlementLimitedLicenceIsCancelledWithoutARequest() {
        val cancelled = try {
            callback(ExpirationReason.ENTITLEMENT)
                .executeKeyRequest(C.WIDEVINE_UUID, keyRequest(ExoMediaDrm.KeyRequest.REQUEST_TYPE_RENEWAL)); null
        } catch (e: MediaDrmCallbackException) { e }

        // With an ENTITLEMENT expiration a renewal is cancelled before any HTTP call, so the
        // server counts no requests.
        assertTrue(cancelled?.cause is DrmRenewalKeyRequestCanceledException)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun onlyUnavailableServersAndLostConnectionsAreRetriedWithGrowingDelays() {
        val policy = DrmLoadErrorHandlingPolicy()
        fun delay(e: IOException, count: Int) = policy.getRetryDelayMsFor(
            LoadErrorHandlingPolicy.LoadErrorInfo(
                LoadEventInfo(1, DataSpec(Uri.EMPTY), 0), MediaLoadData(C.DATA_TYPE_DRM), e, count
            )
        )
        fun refused(status: Int) =
            DrmKeyRequestInvalidResponseException("refused", HTTPErrorContext(status, "http://127.0.0.1/"), null, null)

        // For a 503 the delay doubles from 1000 ms with each retry and is capped at 8000 ms:
        // counts 0 to 4 give 1000, 2000, 4000, 8000 and 8000.
        assertEquals(listOf(1000L, 2000L, 4000L, 8000L, 8000L), (0..4).map { delay(refused(503), it) })
        // A lost connection follows the same schedule, so count 1 gives 2000 ms.
        assertEquals(2000L, delay(DrmKeyRequestIOException("reset", null), 1))
        // C.TIME_UNSET means no retry, both for a 403 refusal and for an unrelated IOException.
        assertEquals(C.TIME_UNSET, delay(refused(403), 0))
        assertEquals(C.TIME_UNSET, delay(IOException("other"), 0))
    }
}
