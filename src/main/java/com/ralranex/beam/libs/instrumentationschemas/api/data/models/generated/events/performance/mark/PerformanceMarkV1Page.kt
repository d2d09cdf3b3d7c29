/*
 * Identifies a marked page by URI, with an id that defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark

import kotlinx.serialization.Serializable

@Serializable
class PerformanceMarkV1Page(
    val uri: String,
    val id: String? = null
)
