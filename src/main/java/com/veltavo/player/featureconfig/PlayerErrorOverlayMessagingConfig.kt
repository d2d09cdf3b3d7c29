/*
 * Serializable config pairing groups of integer error codes with an ErrorMessageType; a missing
 * "mapping" key leaves the list null rather than empty.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerErrorOverlayMessagingConfig(
    @SerialName("mapping")
    val errorCodesMapping: List<Mapping>? = null
) {
    /**
     * Decoding an entry without error_message_type fails, because that field has no default.
     */
    @Serializable
    data class Mapping(
        @SerialName("error_codes")
        val errorCodes: List<Int> = emptyList(),
        @SerialName("error_message_type")
        val errorMessageType: ErrorMessageType
    )
}
