/*
 * Names the mark a measure starts from and the page it was taken on; both are required.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.Serializable

@Serializable
public class PerformanceMeasureV1StartMark(
    public val name: PerformanceMeasureV1StartMarkName,
    public val page: PerformanceMeasureV1StartPage,
)
