/*
 * Serializable pair of a required id string and value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

@Serializable
class InteractionSearchV2FilterParam(
    val id: String,
    val value: String,
) {

}
