/*
 * Holds one legacy playback event's payload: seven required playback fields followed by optional,
 * null-defaulted player, stream and audio details. The class implements EventPayload in two ways.
 * serialize turns the instance into a JSON tree through the shared JsonUtils formatter. buildEvent
 * wraps it into a LegacyPlaybackV1 event stamped with caller-supplied ordering and timing values.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The serialization plugin generates the serializer() used below; when decoding, the seven
 * parameters without defaults must be present, while absent optional keys become null.
 */
@Serializable
public class LegacyPlaybackV1Payload(
    public val action: LegacyPlaybackV1Action,
    public val contentPosition: Double,
    public val isPaused: Boolean,
    public val streamPosition: Double,
    public val streamTimer: Int,
    public val streamType: LegacyPlaybackV1StreamType,
    public val videoId: String,
    public val audioDecoderName: String? = null,
    public val audioLanguage: String? = null,
    public val audioType: String? = null,
    public val audioTypeBestCapability: String? = null,
    public val captionLanguage: String? = null,
    public val castType: LegacyPlaybackV1CastType? = null,
    public val closedCaption: Boolean? = null,
    public val downloadId: String? = null,
    public val forcedNarrative: Boolean? = null,
    public val personalized: Boolean? = null,
    public val plannedAds: Int? = null,
    public val playbackId: String? = null,
    public val playbackType: String? = null,
    public val playerMode: LegacyPlaybackV1PlayerMode? = null,
    public val playerName: String? = null,
    public val playerSize: String? = null,
    public val referringLinkBadge: String? = null,
    public val screenSize: String? = null,
    public val streamAudioCodec: LegacyPlaybackV1StreamAudioCodec? = null,
    public val streamDynamicRange: String? = null,
    public val streamQuality: String? = null,
    public val streamVideoCodec: LegacyPlaybackV1StreamVideoCodec? = null,
    public val subtitle: Boolean? = null,
    public val videoDecoderName: String? = null,
    public val videoSize: String? = null,
    public val videoStartTime: Int? = null
) : EventPayload<LegacyPlaybackV1> {

    override fun serialize(): JsonElement {
        // Encoding follows whatever configuration the shared JsonUtils.format instance carries, so
        // output shape changes with it.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    // Neither argument is checked here; both are handed unchanged with this payload to the
    // LegacyPlaybackV1 constructor.
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyPlaybackV1 {
        return LegacyPlaybackV1(this, sessionOrder, deviceOccurredAt)
    }
}
