/*
 * Holds the only classification a V2 lookup error can have, serialized by name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityLookupErrorV2Classification(val value: String) {
  LOOKUP_FAILED("LOOKUP_FAILED"),
}
