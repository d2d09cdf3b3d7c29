/*
 * Holds the clicked element's descriptive fields as a serializable class; each field is nullable
 * and defaults to null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV2Element(
    val auxillaryText: String? = null,
    val badge: InteractionClickV2Badge? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
)
