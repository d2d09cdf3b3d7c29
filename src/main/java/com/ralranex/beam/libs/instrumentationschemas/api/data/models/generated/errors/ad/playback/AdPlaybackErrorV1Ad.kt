package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

/**
 * An object that describes the ad within a break.
 *
 * @property id Optional. The unique identifier of the ad.
 */
@Serializable
public class AdPlaybackErrorV1Ad(
    public val id: String? = null,
)
