/*
 * Records where an item sits: its index and its parent rail's index, both optional.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
class InteractionSocialactivityV5Position(
    val itemIndex: Int? = null,
    val parentRailIndex: Int? = null
)
