/*
 * Builds generated event payloads, wraps them into envelopes with buildEvent and compares the
 * serialized JSON. It also decodes envelopes back into payloads through EventProxyBridge. Both
 * sides of each comparison are parsed to JsonElement, so key order and whitespace do not matter.
 * Error models take their id from a static uuidProvider, which one test replaces and then
 * restores.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash.PlatformCrashErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash.PlatformCrashErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Interest
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2InterestItem
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class EventModelsTest {

    private fun json(text: String) = Json.parseToJsonElement(text)

    @Test
    fun builtEventWritesItsSchemaTypeAndSessionUpdateAndLeavesOutNulls() {
        val payload = IdentityInterestsV2Payload(
            IdentityInterestsV2Interest(
                IdentityInterestsV2Action.MYLIST_ADD,
                arrayOf(IdentityInterestsV2InterestItem("c1", "movie"))
            )
        )

        // The interest is built without an actionTrigger, and the expected JSON has no such key,
        // so unset optional fields are left out. buildEvent's two numbers become sessionOrder 3
        // and deviceOccurredAt 1000.
        assertEquals(
            json(
                """{"payload":{"interest":{"action":"MYLIST_ADD","items":[{"contentId":"c1","contentType":"movie"}]}},
                   "sessionOrder":3,"deviceOccurredAt":1000,
                   "eventType":"beam.events.identity.interests_2.1","sessionUpdate":"EXTEND"}"""
            ),
            payload.buildEvent(3, 1000).serialize()
        )
    }

    @Test
    fun errorModelsTruncateTextAndTakeTheirIdFromTheUuidProvider() {
        // A fixed provider makes the id field predictable, here "id-1".
        PlatformCrashErrorV2Error.uuidProvider = UuidProvider { "id-1" }
        try {
            val event = PlatformCrashErrorV2Payload(
                PlatformCrashErrorV2Error(message = "m".repeat(200), stackTrace = "s".repeat(3500))
            ).buildEvent(1, 5)

            // The 200-character message is cut to 125 characters and the 3500-character stack
            // trace to 3000. Classification and scope come from the model's defaults, and this
            // crash event carries sessionUpdate CONTINUE where the interest event carried EXTEND.
            assertEquals(
                json(
                    """{"payload":{"err":{"classification":"Error","message":"${"m".repeat(125)}",
                       "stackTrace":"${"s".repeat(3000)}","scope":"TECHNICAL_UNEXPECTED","id":"id-1"}},
                       "sessionOrder":1,"deviceOccurredAt":5,
                       "eventType":"beam.errors.platform.crash_2.0","sessionUpdate":"CONTINUE"}"""
                ),
                event.serialize()
            )
        } finally {
            PlatformCrashErrorV2Error.uuidProvider = defaultUuidProvider
        }
    }

    @Test
    fun proxyDecodesAnEnvelopeOnlyForTheExactSchemaVersion() {
        val bridge = EventProxyBridge()
        val payload = """{"interest":{"action":"GENRE_ADD","items":[],"actionTrigger":"menu"}}"""

        // proxy returns the decoded payload together with the envelope's global context, which is
        // null here because the envelope has none.
        val (decoded, globalContext) = bridge.proxy(
            """{"event":{"eventType":"beam.events.identity.interests_2.1","payload":$payload}}"""
        )
        assertTrue(decoded is IdentityInterestsV2Payload)
        // Serializing the decoded payload again gives back the input, including its actionTrigger.
        assertEquals(json(payload), decoded.serialize())
        assertEquals(null, globalContext)

        val error = runCatching {
            bridge.proxy("""{"event":{"eventType":"beam.events.identity.interests_2.0","payload":$payload}}""")
        }.exceptionOrNull()
        // Version 2.0 of the same event type is rejected. assertSame shows the failure is the
        // single DecodingError object rather than a new exception.
        assertSame(EventProxyBridge.InstrumentationDecodingError.DecodingError, error)
    }
}
