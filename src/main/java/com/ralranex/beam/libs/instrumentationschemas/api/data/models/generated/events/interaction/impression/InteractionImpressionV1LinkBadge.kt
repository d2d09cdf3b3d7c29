/*
 * Enumerates link badge states; each value string equals the constant name that serialization
 * writes.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionImpressionV1LinkBadge(val value: String) {
    UPCOMING("UPCOMING"),
    REPLAY("REPLAY"),
    NEW("NEW"),
    LIVE("LIVE"),
}
