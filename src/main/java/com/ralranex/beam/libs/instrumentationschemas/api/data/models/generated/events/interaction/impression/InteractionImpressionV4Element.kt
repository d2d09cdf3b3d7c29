/*
 * Serializable record of an element's type, subtype, badge, auxiliary text and uri; each field is
 * nullable and defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV4Element(
    val auxillaryText: String? = null,
    val badge: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
)
