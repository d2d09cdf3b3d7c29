package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

/**
 * Entity for Legacy Chapter Event V2 content object.
 *
 * @param streamType Stream type of the content media.
 * @param videoId Media content identifier.
 */
@Serializable
public class LegacyChapterV2Content internal constructor(
    public val streamType: LegacyChapterV2StreamType,
    public val videoId: String,
)
