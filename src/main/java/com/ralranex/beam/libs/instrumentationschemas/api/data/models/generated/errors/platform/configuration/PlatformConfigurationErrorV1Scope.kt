/*
 * Three error scopes, each serialized under the same text it keeps in value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The scope of the error object:
 *
 * USER_FACING
 * RECOVERABLE
 * BACKGROUND
 *
 */
@Serializable
public enum class PlatformConfigurationErrorV1Scope(
  public val `value`: String,
) {
  @SerialName("USER_FACING")
  USER_FACING("USER_FACING"),
  @SerialName("RECOVERABLE")
  RECOVERABLE("RECOVERABLE"),
  @SerialName("BACKGROUND")
  BACKGROUND("BACKGROUND"),
}
