/*
 * Three optional identifier strings, each defaulting to null, serialized as the recommendations
 * part of an impression payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV4Recommendations(
    val collectionInstanceId: String? = null,
    val pageInstanceId: String? = null,
    val recsSessionId: String? = null,
)
