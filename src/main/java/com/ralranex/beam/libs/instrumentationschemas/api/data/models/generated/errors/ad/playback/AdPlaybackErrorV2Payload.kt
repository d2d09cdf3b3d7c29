/*
 * Holds the data for one ad playback error event: four required sections, plus ad, break, creative
 * and omd sections that may be left null. It turns itself into JSON through the shared JsonUtils
 * format, and wraps itself into an AdPlaybackErrorV2 event together with a session order and a
 * device timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdPlaybackErrorV2Payload(
    val content: AdPlaybackErrorV2Content,
    val err: AdPlaybackErrorV2Error,
    val playback: AdPlaybackErrorV2Details,
    val playhead: AdPlaybackErrorV2Playhead,

    val ad: AdPlaybackErrorV2Ad?=null,
    val adBreak: AdPlaybackErrorV2AdBreak?=null,
    val creative: AdPlaybackErrorV2Creative?=null,
    val omd: AdPlaybackErrorV2Omd?=null
) : EventPayload<AdPlaybackErrorV2>{
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer() ,this)
    }

    /**
     * The session order and timestamp come from the caller, since the payload carries neither;
     * this instance is passed through unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdPlaybackErrorV2 {
        return AdPlaybackErrorV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}
