/*
 * Serializable set of search actions, each with a value string that matches the constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSearchV1Action(val value: String) {
    SEARCH("SEARCH"),
    FILTER_UPDATE("FILTER_UPDATE"),
    SEARCH_ABANDON("SEARCH_ABANDON"),
    MVPD_SEARCH("MVPD_SEARCH");
}
