/*
 * Serializable enum of how a search was started. kotlinx.serialization encodes each constant by
 * its name, which here always equals its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

@Serializable
public enum class InteractionSearchV1Method(public val `value`: String) {
    MANUAL("MANUAL"),
    TYPE_AHEAD("TYPE_AHEAD"),
    VOICE_SEARCH("VOICE_SEARCH"),
    CONTEXT_SEARCH("CONTEXT_SEARCH"),
    CANNED("CANNED"),
    LIVE("LIVE"),
    TRENDING("TRENDING"),
    HISTORY("HISTORY"),
}
