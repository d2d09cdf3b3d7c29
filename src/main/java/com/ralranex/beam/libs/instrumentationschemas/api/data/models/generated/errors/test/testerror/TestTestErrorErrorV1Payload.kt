/*
 * Carries the data of a version-one test error event and turns it either into JSON or into the
 * event that wraps it. The err field is required, while foo and omd may be null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class TestTestErrorErrorV1Payload(
    public val err: TestTestErrorErrorV1Error,
    public val foo: String? = null,
    public val omd: TestTestErrorErrorV1Omd? = null,
) : EventPayload<TestTestErrorErrorV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Adds no checks of its own: sessionOrder and deviceOccurredAt pass unchanged into the
     * TestTestErrorErrorV1 constructor, together with this payload.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): TestTestErrorErrorV1 = TestTestErrorErrorV1(this, sessionOrder, deviceOccurredAt)
}
