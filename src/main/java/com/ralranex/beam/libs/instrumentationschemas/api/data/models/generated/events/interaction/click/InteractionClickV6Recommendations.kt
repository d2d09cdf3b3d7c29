/*
 * Serializable set of three optional recommendation identifiers, each defaulting to null when
 * absent from decoded input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV6Recommendations(
    val collectionInstanceId: String? = null,
    val pageInstanceId: String? = null,
    val recsSessionId: String? = null
)
