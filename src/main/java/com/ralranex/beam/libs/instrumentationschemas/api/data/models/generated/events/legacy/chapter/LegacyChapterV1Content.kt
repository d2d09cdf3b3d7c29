/*
 * Describes the content a chapter event refers to. Both the stream type and the video id are
 * required and have no defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

@Serializable
public class LegacyChapterV1Content(
    public val streamType: LegacyChapterV1StreamType,
    public val videoId: String
)
