/*
 * Carries an ad playback error's fields and turns them into JSON or into the event. Content, err,
 * playback and playhead are required; ad, adBreak, creative and omd default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdPlaybackErrorV1Payload(
    val content: AdPlaybackErrorV1Content,
    val err: AdPlaybackErrorV1Error,
    val playback: AdPlaybackErrorV1Details,
    val playhead: AdPlaybackErrorV1Playhead,
    val ad: AdPlaybackErrorV1Ad? = null,
    val adBreak: AdPlaybackErrorV1AdBreak? = null,
    val creative: AdPlaybackErrorV1Creative? = null,
    val omd: AdPlaybackErrorV1Omd? = null,
) : EventPayload<AdPlaybackErrorV1> {
    /**
     * Encodes with the shared JsonUtils.format settings, so whether the null fields are written
     * depends on that configuration.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(AdPlaybackErrorV1Payload.serializer(), this)

    /**
     * Passes this payload unchanged with the given order and timestamp; nothing is validated here.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdPlaybackErrorV1 {
        return AdPlaybackErrorV1(this, sessionOrder, deviceOccurredAt)
    }
}
