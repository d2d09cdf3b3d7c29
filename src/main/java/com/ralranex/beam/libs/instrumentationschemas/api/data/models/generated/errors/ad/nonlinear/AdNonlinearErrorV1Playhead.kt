package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

/**
 * An object that describes the playhead positions.
 *
 * @property contentPosition Required. The content playhead position.
 * @property streamPosition Required. The stream playhead position.
 */
@Serializable
public class AdNonlinearErrorV1Playhead(
    public val contentPosition: Double,
    public val streamPosition: Double,
)
