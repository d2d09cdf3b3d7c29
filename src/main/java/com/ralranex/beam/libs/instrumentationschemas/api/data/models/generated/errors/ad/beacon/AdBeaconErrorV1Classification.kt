/*
 * Classifies an ad beacon failure as a timeout, request error or server error, each value matching
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public enum class AdBeaconErrorV1Classification(
    public val `value`: String,
) {
    TIMEOUT("TIMEOUT"),
    REQUEST_ERROR("REQUEST_ERROR"),
    SERVER_ERROR("SERVER_ERROR"),
}
