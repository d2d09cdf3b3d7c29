package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

/**
 * An object that describes the ad break.
 *
 * @property id Optional. The unique identifier of the ad break.
 */
@Serializable
public class AdPlaybackErrorV1AdBreak(
    public val id: String? = null,
)
