/*
 * Describes the clicked element with optional text, badge, type, subtype and URI strings, each
 * null unless set.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV4Element(
    val auxillaryText: String? = null,
    val badge: String? = null,
    val subtype: String? = null,
    val type: String? = null,
    val uri: String? = null,
)
