/*
 * Lists the two identity lookup stages; each constant's value string equals its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityLookupV2Action(
    public val `value`: String
) {
  LOOKUP_START("LOOKUP_START"),
  LOOKUP_COMPLETE("LOOKUP_COMPLETE"),
}
