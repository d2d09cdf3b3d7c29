/*
 * Enumerates two serializable classifications, each carrying a string value equal to its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import kotlinx.serialization.Serializable

@Serializable
enum class AdInfoResolutionErrorV1Classification(val value: String) {
  GOOGLEPAL_NONCE_LOADER("GOOGLEPAL_NONCE_LOADER"), GOOGLEPAL_NONCE_MANAGER("GOOGLEPAL_NONCE_MANAGER")
}
