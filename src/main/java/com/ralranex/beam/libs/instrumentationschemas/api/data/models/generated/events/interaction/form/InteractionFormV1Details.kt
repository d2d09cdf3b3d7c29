/*
 * Holds the serializable details of a form interaction: its action, type and URI, plus optional
 * contents that default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form

import kotlinx.serialization.Serializable

@Serializable
class InteractionFormV1Details(
    val action: InteractionFormV1Action,
    val type: String,
    val uri: String,
    val contents: Array<InteractionFormV1FormContentsItem>? = null,
)
