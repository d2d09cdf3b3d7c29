/*
 * Four classifications for a V2 error, each serialized as its own constant name, which matches
 * value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The classification of the error:
 *
 * HEADWAITER
 * TELEMETRY
 * EXPERIMENT
 * BUILD
 *
 */
@Serializable
public enum class PlatformConfigurationErrorV2Classification(
  public val `value`: String,
) {
  /**
   * On decoding, a string outside these four serial names, such as "NETWORK", matches no constant.
   */
  @SerialName("HEADWAITER")
  HEADWAITER("HEADWAITER"),
  @SerialName("TELEMETRY")
  TELEMETRY("TELEMETRY"),
  @SerialName("EXPERIMENT")
  EXPERIMENT("EXPERIMENT"),
  @SerialName("BUILD")
  BUILD("BUILD"),
}
