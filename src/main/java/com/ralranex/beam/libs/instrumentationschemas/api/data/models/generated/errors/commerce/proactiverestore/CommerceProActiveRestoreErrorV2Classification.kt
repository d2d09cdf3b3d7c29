/*
 * Enumerates the four classifications a version-two proactive restore error can carry, each with a
 * string value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import kotlinx.serialization.Serializable

@Serializable
public enum class CommerceProActiveRestoreErrorV2Classification(
  public val `value`: String,
) {
  RECEIPT_INVALID("RECEIPT_INVALID"),
  RECEIPT_MALFORMED("RECEIPT_MALFORMED"),
  RECEIPT_UNRELATED("RECEIPT_UNRELATED"),
  LINKING_FAILED("LINKING_FAILED"),
}
