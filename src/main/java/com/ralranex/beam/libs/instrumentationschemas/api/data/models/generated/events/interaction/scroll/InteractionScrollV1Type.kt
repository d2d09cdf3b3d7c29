/*
 * Serializable set of scroll types, each holding a string value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionScrollV1Type(val value: String) {
    COMPONENT("COMPONENT"),
    QUARTILE("QUARTILE"),
}
