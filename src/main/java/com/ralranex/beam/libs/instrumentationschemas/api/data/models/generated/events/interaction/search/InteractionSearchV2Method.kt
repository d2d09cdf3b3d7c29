/*
 * Lists the ways a search can be made; each constant carries a value equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

/**
 * The default enum encoding uses the constant name.
 */
@Serializable
enum class InteractionSearchV2Method(val value: String) {
    MANUAL("MANUAL"),
    TYPE_AHEAD("TYPE_AHEAD"),
    VOICE_SEARCH("VOICE_SEARCH"),
    CONTEXT_SEARCH("CONTEXT_SEARCH"),
    CANNED("CANNED"),
    LIVE("LIVE"),
    TRENDING("TRENDING"),
    HISTORY("HISTORY"),
    ;

}
