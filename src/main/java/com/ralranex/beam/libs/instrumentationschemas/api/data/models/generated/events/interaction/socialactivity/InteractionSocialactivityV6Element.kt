/*
 * Immutable holder of an element's auxillaryText, type, subtype and uri, encoded and decoded
 * through kotlinx serialization; every property is optional and defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
class InteractionSocialactivityV6Element(
    val auxillaryText: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null
)
