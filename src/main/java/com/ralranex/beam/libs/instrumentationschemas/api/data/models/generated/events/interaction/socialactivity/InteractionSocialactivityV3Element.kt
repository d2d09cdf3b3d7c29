/*
 * Serializable element details for the event; every field defaults to null, so absent JSON keys
 * still decode.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
class InteractionSocialactivityV3Element(
    val auxillaryText: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
)
