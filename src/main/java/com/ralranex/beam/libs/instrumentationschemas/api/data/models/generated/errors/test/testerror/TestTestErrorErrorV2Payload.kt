/*
 * Serializable event payload with a required err plus optional demoProp, foo and omd. serialize
 * encodes it to a JSON tree through the shared JsonUtils format. buildEvent wraps this payload,
 * with a session order and device timestamp, into a TestTestErrorErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
public class TestTestErrorErrorV2Payload(
    public val err: TestTestErrorErrorV2Error,
    public val demoProp: TestTestErrorErrorV2DemoProp? = null,
    public val foo: String? = null,
    public val omd: TestTestErrorErrorV2Omd? = null
) : EventPayload<TestTestErrorErrorV2> {
    /**
     * The generated serializer() for this class is used, so the output follows whatever settings
     * JsonUtils.format carries.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): TestTestErrorErrorV2 =
            TestTestErrorErrorV2(this, sessionOrder, deviceOccurredAt)
}
