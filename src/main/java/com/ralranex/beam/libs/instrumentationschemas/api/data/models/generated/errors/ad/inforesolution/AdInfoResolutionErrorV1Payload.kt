/*
 * Bundles the content, error, playback and optional omd parts of an ad info resolution error into
 * one event payload. serialize encodes it through the shared JsonUtils format, and buildEvent
 * wraps it as an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdInfoResolutionErrorV1Payload(
    public val content: AdInfoResolutionErrorV1Content,
    public val err: AdInfoResolutionErrorV1Error,
    public val playback: AdInfoResolutionErrorV1Playback,
    public val omd: AdInfoResolutionErrorV1Omd? = null
) : EventPayload<AdInfoResolutionErrorV1> {

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(Companion.serializer(), this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdInfoResolutionErrorV1 {
        // The same payload instance is handed to the event, together with the caller's session
        // order and device time.
        return AdInfoResolutionErrorV1(this, sessionOrder, deviceOccurredAt)
    }
}
