/*
 * Describes ad content as a stream type and a video id, both required because neither has a
 * default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
public class LegacyAdV1Content(
    public val streamType: LegacyAdV1StreamType,
    public val videoId: String,
)
