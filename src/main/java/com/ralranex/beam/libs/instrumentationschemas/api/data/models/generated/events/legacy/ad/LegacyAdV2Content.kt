/*
 * Holds the stream type and video id of the content in a legacy ad event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad

import kotlinx.serialization.Serializable

@Serializable
public class LegacyAdV2Content (
    public val streamType: LegacyAdV2StreamType,

    public val videoId: String,

)
