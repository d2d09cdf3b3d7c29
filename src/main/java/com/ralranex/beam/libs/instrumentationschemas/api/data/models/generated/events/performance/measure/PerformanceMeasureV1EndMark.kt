package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either is absent.
 */
@Serializable
class PerformanceMeasureV1EndMark (

    /** The name of the end mark measured. */
    val name: PerformanceMeasureV1EndMarkName,

    /** The page the end mark occurred on. */
    val page: PerformanceMeasureV1EndPage,

    )
