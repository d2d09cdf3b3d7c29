/*
 * Lists the categories a configuration error can fall under.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.Serializable

/**
 * Error classification.
 */
@Serializable
public enum class PlatformConfigurationErrorV1Classification(
    public val `value`: String,
) {
    HEADWAITER("HEADWAITER"),
    TELEMETRY("TELEMETRY"),
    EXPERIMENT("EXPERIMENT"),
    FEATURE_FLAGS("FEATURE_FLAGS"),
    BUILD("BUILD");
}
