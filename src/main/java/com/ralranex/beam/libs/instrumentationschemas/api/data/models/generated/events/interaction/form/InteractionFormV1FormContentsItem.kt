/*
 * One serializable key/value entry of form contents, where both fields are nullable and default to
 * null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form

import kotlinx.serialization.Serializable

@Serializable
class InteractionFormV1FormContentsItem(
    val key: String? = null,
    val value: String? = null,
)
