/*
 * Describes the clicked element of a click payload as optional strings; each defaults to null, so
 * missing JSON keys decode to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV6Element(
    val auxillaryText: String? = null,
    val badge: String? = null,
    val id: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
    val value: String? = null
)
