/*
 * Serializable enum of four performance levels, each holding its own name as value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
enum class PerformanceClassV6(val value: String) {
    LOW("LOW"),
    AVERAGE("AVERAGE"),
    HIGH("HIGH"),
    UNKNOWN("UNKNOWN")
}
