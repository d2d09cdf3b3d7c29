package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.Serializable

/**
 * Only uri is required; decoding without id yields null.
 */
@Serializable
class PerformanceMeasureV1EndPage (

    /** The page uri that the measure occurred on. */
    val uri: String,

    /** [nullable] The optional page identifier. */
    val id: String? = null,

    )
