/*
 * Holds an optional list, read from the "pir" key, that pairs integer mux error codes with string
 * original codes.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Config class for player feature error mappings.
 */
@Serializable
data class PlayerErrorMappingConfig(
    @SerialName("pir")
    var pirMappings: List<Mapping>? = null,
) {

    /**
     * Both fields lack defaults, so decoding fails when either key is missing.
     */
    @Serializable
    data class Mapping(
        @SerialName("mux_error_code") val muxErrorCode: Int,
        @SerialName("original_code") val originalCode: String
    )
}
