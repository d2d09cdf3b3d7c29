package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Nine fields are required. castType, playbackId and playlistId default to null, so they may be
 * left out when constructing and when decoding.
 */
@Serializable
public class LegacyChapterV2Payload(

    /**
     * The action taken by the user during chapter playback.
     */
    public val action: LegacyChapterV2Action,
    /**
     * The total duration of the current chapter.
     */
    public val chapterDuration: Int,
    /**
     * The position of the current chapter.
     */
    public val chapterIndex: Int,
    /**
     * The content being played.
     */
    public val content: LegacyChapterV2Content,
    /**
     * The playback position within the content.
     */
    public val contentPosition: Double,
    /**
     * How the playback of the chapter was started.
     */
    public val playbackType: LegacyChapterV2PlaybackType,
    /**
     * The playback position within the stream.
     */
    public val streamPosition: Double,
    /**
     * An identifier for the streaming session.
     */
    public val streamProviderSessionId: String,
    /**
     * The current stream timer.
     */
    public val streamTimer: Int,
    /**
     * Type of cast, if the chapter is being cast.
     */
    public val castType: LegacyChapterV2CastType? = null,
    /**
     * A playback identifier.
     */
    public val playbackId: String? = null,
    /**
     * The identifier of the playlist.
     */
    public val playlistId: String? = null
) : EventPayload<LegacyChapterV2> {
    /**
     * Uses the generated serializer with the shared JsonUtils.format, so property names become the
     * JSON keys and that format's settings shape the output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this payload unchanged with the caller's sessionOrder and deviceOccurredAt, which are
     * passed through without checks.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyChapterV2 =
        LegacyChapterV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
}
