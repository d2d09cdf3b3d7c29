/*
 * Lists the badge values a clicked link may carry, each holding a string value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionClickV1LinkBadge(
    val value: String,
) {
    NEW("NEW"),
    UPCOMING("UPCOMING"),
    REPLAY("REPLAY"),
    LIVE("LIVE"),
    ;
}
