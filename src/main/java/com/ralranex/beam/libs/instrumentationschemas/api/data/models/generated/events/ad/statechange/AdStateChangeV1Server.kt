package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * The source of data captured in an ad_state_change event.
 */
@Serializable
class AdStateChangeV1Server(
    val source: String,
    val system: String
)
