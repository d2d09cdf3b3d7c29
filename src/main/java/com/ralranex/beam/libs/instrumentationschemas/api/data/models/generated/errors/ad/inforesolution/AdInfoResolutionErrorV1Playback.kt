/*
 * Serializable holder for a playback id that is required and never null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import kotlinx.serialization.Serializable

@Serializable
public class AdInfoResolutionErrorV1Playback(
    public val playbackId: String,
)
