/*
 * Lists the allowed subtypes of an ad playback error. Each constant's SerialName and its value
 * string are identical, so JSON text and the value property agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The subtype of this specific instance of this error.
 */
@Serializable
public enum class AdPlaybackErrorV2Classification(val value: String) {

    /**
     * JSON carries the SerialName, not the constant's Kotlin name, so renaming a constant leaves
     * the wire format unchanged while this annotation stays.
     */
    @SerialName("BRIGHTLINE_SDK_LOAD")
    BRIGHTLINE_SDK_LOAD("BRIGHTLINE_SDK_LOAD"),

    @SerialName("BRIGHTLINE_SDK_INTERACTION")
    BRIGHTLINE_SDK_INTERACTION("BRIGHTLINE_SDK_INTERACTION"),

    @SerialName("COMSCORE_SDK_LOAD")
    COMSCORE_SDK_LOAD("COMSCORE_SDK_LOAD"),

    @SerialName("COMSCORE_SDK_INTERACTION")
    COMSCORE_SDK_INTERACTION("COMSCORE_SDK_INTERACTION"),

    @SerialName("GOOGLEPAL_NONCE_LOADER")
    GOOGLEPAL_NONCE_LOADER("GOOGLEPAL_NONCE_LOADER"),

    @SerialName("GOOGLEPAL_NONCE_LOADER_TIMEOUT")
    GOOGLEPAL_NONCE_LOADER_TIMEOUT("GOOGLEPAL_NONCE_LOADER_TIMEOUT"),

    @SerialName("GOOGLEPAL_SDK_INTERACTION")
    GOOGLEPAL_SDK_INTERACTION("GOOGLEPAL_SDK_INTERACTION"),

    @SerialName("KANTAR_SDK_LOAD")
    KANTAR_SDK_LOAD("KANTAR_SDK_LOAD"),

    @SerialName("KANTAR_SDK_INTERACTION")
    KANTAR_SDK_INTERACTION("KANTAR_SDK_INTERACTION"),

    @SerialName("NIELSEN_REQUEST_TIMEOUT")
    NIELSEN_REQUEST_TIMEOUT("NIELSEN_REQUEST_TIMEOUT"),

    @SerialName("NIELSEN_REQUEST_SERVER_ERROR")
    NIELSEN_REQUEST_SERVER_ERROR("NIELSEN_REQUEST_SERVER_ERROR"),

    @SerialName("OM_AD_VERIFICATION")
    OM_AD_VERIFICATION("OM_AD_VERIFICATION"),

    /**
     * Under default Json settings, decoding a string absent from these SerialNames throws, so any
     * new subtype needs its own entry.
     */
    @SerialName("AD_ASSET_LOAD")
    AD_ASSET_LOAD("AD_ASSET_LOAD"),
}
