/*
 * Classifies why a beacon failed as a timeout, a request error or a server error; each value
 * serializes by its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public enum class AdBeaconErrorV2Classification(
    public val value: String,
) {
    TIMEOUT("TIMEOUT"),

    REQUEST_ERROR("REQUEST_ERROR"),

    SERVER_ERROR("SERVER_ERROR"),
}
