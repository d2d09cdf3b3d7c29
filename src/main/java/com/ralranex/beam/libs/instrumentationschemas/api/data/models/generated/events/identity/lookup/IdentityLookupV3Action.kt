/*
 * Names the two lookup phases, start and complete; each value string equals its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityLookupV3Action(val value: String) {
  LOOKUP_START("LOOKUP_START"),
  LOOKUP_COMPLETE("LOOKUP_COMPLETE"),
}
