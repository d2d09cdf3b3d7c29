/*
 * Enumerates the four classifications a configuration error can carry, each holding a value string
 * equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.Serializable

@Serializable
public enum class PlatformConfigurationErrorV3Classification(
  public val `value`: String,
) {
  HEADWAITER("HEADWAITER"),
  TELEMETRY("TELEMETRY"),
  EXPERIMENT("EXPERIMENT"),
  BUILD("BUILD"),
}
