/*
 * Lists the error scopes, and each constant's SerialName matches its value string, so JSON and
 * value agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class PlatformConfigurationErrorV2Scope(
    public val `value`: String,
) {
    @SerialName(value = "USER_FACING")
    USER_FACING("USER_FACING"),
    @SerialName(value = "RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),
    /**
     * This is the default scope used by the error factory.
     */
    @SerialName(value = "BACKGROUND")
    BACKGROUND("BACKGROUND"),
}
