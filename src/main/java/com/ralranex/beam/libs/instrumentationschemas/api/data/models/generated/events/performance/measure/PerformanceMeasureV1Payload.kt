/*
 * Carries one performance measure's timing, name and start/end marks, and either encodes itself to
 * JSON or is wrapped into a PerformanceMeasureV1 event along with a session order and occurrence
 * time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PerformanceMeasureV1Payload(
    public val deviceEndedAt: Long,
    public val deviceStartedAt: Long,
    public val duration: Double,
    public val name: PerformanceMeasureV1Name,
    public val startMark: PerformanceMeasureV1StartMark,
    public val endMark: PerformanceMeasureV1EndMark? = null,
) : EventPayload<PerformanceMeasureV1> {

    /**
     * Encodes through this class's generated serializer using the shared JsonUtils.format
     * settings, so field naming and null handling follow that configuration.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(PerformanceMeasureV1Payload.serializer(), this)

    /**
     * Stores this payload itself in the event, and passes sessionOrder and deviceOccurredAt
     * through unchanged from the caller.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long,
    ): PerformanceMeasureV1 = PerformanceMeasureV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
       )

}
