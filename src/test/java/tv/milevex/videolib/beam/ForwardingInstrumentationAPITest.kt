/*
 * Emits a generated identity-interests payload through ForwardingInstrumentationAPI and looks for
 * the matching call in the engine's call log, and separately checks the default forwarder's
 * event-type filter. The first test starts the host activity to get its sessionId. It waits for
 * the engine thread before reading NativeEngine.calls(), because the payload reaches the engine on
 * that thread.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Interest
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2InterestItem
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Payload
import com.ralranex.beam.libs.instrumentationsdk.api.EventTypeVerifier
import com.ralranex.beam.libs.instrumentationsdk.api.config.FORWARDER
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.HostDriver
import tv.milevex.host.NativeEngine

/** An event built from a payload reaches the engine, on its thread, as the schema's JSON. */
@RunWith(RobolectricTestRunner::class)
class ForwardingInstrumentationAPITest {
    @Test
    fun emittedPayloadReachesEngineAsSchemaJson() {
        // get() waits for the started activity; its sessionId is what the API is built with.
        val activity = HostDriver.start(HostDriver.launchIntent()).get()
        val payload = IdentityInterestsV2Payload(
            IdentityInterestsV2Interest(
                IdentityInterestsV2Action.MYLIST_ADD,
                arrayOf(IdentityInterestsV2InterestItem("c1", "movie"))
            )
        )

        ForwardingInstrumentationAPI(activity.sessionId).emit(payload)
        HostDriver.waitForEngine()

        // The expected JSON comes from the payload above: action MYLIST_ADD and one item with
        // contentId c1 and contentType movie.
        val json = """{"interest":{"action":"MYLIST_ADD","items":[{"contentId":"c1","contentType":"movie"}]}}"""
        assertTrue(
            NativeEngine.calls().toString(),
            NativeEngine.calls().contains("nativeOnEmitISDKPayload(beam.events.identity.interests_2.1, EXTEND, $json)")
        )
    }

    @Test
    fun defaultForwardersKeepDownloadEventsOffTheIsdk() {
        // A verifier built on the default FORWARDER config, queried with full versioned event-type
        // names.
        val verifier = EventTypeVerifier(FORWARDER)

        // A download event type is rejected, while the identity-interests type that the first test
        // emits is accepted.
        assertFalse(verifier.eventTypeIsValid("beam.events.download.initiated_2.0"))
        assertTrue(verifier.eventTypeIsValid("beam.events.identity.interests_2.1"))
    }
}
