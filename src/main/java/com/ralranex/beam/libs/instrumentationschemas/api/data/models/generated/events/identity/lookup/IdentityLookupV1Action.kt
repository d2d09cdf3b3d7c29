/*
 * Lists the two lookup phases, LOOKUP_START and LOOKUP_COMPLETE; each constant uses its own name
 * as both its serial name and its value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityLookupV1Action(val value: String) {
    @SerialName("LOOKUP_START")
    LOOKUP_START("LOOKUP_START"),
    @SerialName("LOOKUP_COMPLETE")
    LOOKUP_COMPLETE("LOOKUP_COMPLETE"),
}
