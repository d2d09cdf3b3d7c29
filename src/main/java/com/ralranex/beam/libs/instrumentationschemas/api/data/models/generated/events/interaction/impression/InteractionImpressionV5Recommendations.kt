/*
 * Serializable group of three optional string identifiers; any key missing from input decodes to
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV5Recommendations(
    val collectionInstanceId: String? = null,
    val pageInstanceId: String? = null,
    val recsSessionId: String? = null,
)
