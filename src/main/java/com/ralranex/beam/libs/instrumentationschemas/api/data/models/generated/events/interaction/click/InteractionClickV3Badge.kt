/*
 * Lists four badge kinds; serialization writes the constant name, which here equals each value
 * string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

// This class is auto-generated
@Serializable
enum class InteractionClickV3Badge(val value: String) {
    NEW("NEW"),
    UPCOMING("UPCOMING"),
    REPLAY("REPLAY"),
    LIVE("LIVE")
}
