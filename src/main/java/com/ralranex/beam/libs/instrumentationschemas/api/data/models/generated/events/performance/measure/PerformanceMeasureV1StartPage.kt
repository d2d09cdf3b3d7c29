/*
 * Identifies the start mark's page by a required uri and an optional id that defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.Serializable

@Serializable
public class PerformanceMeasureV1StartPage(
    public val uri: String,
    public val id: String? = null,
)
