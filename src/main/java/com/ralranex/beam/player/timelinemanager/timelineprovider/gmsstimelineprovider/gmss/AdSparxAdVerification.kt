/*
 * Holds ad verification data for kotlinx.serialization decoding; every field defaults to null, so
 * input that lacks a key still decodes.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

/*
Represents a verification information for an advertisement
 */
@Serializable
data class AdSparxAdVerification(
    val javaScriptResource: List<JavaScriptResource>? = null,
    val verificationParameters: String? = null,
    val vendor: String? = null
) {
    /**
     * Each element of the javaScriptResource list decodes into this type, whose fields are
     * likewise nullable and default to null.
     */
    @Serializable
    data class JavaScriptResource(
        val value: String? = null,
        val apiFramework: String? = null,
        val browserOptional: Boolean? = null
    )
}
