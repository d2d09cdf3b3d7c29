/*
 * Form interaction steps, each carrying its wire string in value, which here matches the
 * constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionFormV1Action(val value: String) {
    INITIATE("INITIATE"),
    SUBMIT("SUBMIT"),
    ABANDON("ABANDON");
}
