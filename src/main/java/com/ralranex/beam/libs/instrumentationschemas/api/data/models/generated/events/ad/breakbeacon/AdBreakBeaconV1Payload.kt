/*
 * Groups the ad break, beacon, content, playback and playhead parts of one ad-break beacon event
 * and implements EventPayload. serialize turns the payload into a JSON tree using the shared
 * JsonUtils format, and buildEvent wraps it in an AdBreakBeaconV1 together with a session order
 * and a device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdBreakBeaconV1Payload(
    val adBreak: AdBreakBeaconV1AdBreak,
    val beacon: AdBreakBeaconV1Beacon,
    val content: AdBreakBeaconV1Content,
    val playback: AdBreakBeaconV1Playback,
    val playhead: AdBreakBeaconV1Playhead
) : EventPayload<AdBreakBeaconV1> {
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Passes this same payload instance into the event, so the event holds a reference to it.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdBreakBeaconV1 {
        return AdBreakBeaconV1(this, sessionOrder, deviceOccurredAt)
    }
}
