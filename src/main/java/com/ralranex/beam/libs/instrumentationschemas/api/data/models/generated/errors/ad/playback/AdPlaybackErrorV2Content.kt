package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

/**
 * Holds information about the content.
 */
@Serializable
public class AdPlaybackErrorV2Content (

    /**
     * Edit ID of the content.
     */
    val editId: String,
)
