/*
 * Lists the two classifications of a consent error. Each carries a string value equal to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityConsentErrorV1Classification(
  public val `value`: String,
) {
  FETCH_FAILED("FETCH_FAILED"),
  UPDATE_FAILED("UPDATE_FAILED"),
}
