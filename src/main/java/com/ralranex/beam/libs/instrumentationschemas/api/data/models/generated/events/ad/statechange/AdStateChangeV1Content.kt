package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * Content details.
 */
@Serializable
public class AdStateChangeV1Content(
    /**
     * Edit id for the media being played.
     */
    public val editId: String,
)
