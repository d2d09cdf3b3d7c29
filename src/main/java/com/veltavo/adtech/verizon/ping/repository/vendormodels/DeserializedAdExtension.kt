/*
 * Describes a serializable ad extension tree: an optional list of wrappers, each holding
 * per-vendor verifications with script and parameter strings.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeserializedAdExtension(
    @SerialName("AdVerifications") val wrapperAdVerifications: List<WrapperAdVerification>? = null
) {

    /**
     * The default lets a wrapper without an "AdVerifications" key decode as an empty list.
     */
    @Serializable
    internal data class WrapperAdVerification(
        @SerialName(value = "AdVerifications") val adVerifications: List<AdVerification> = listOf()
    )

    @Serializable
    internal data class AdVerification(
        val vendor: String = "",
        @SerialName(value = "Verification") val verifications: List<Verification> = listOf()
    ) {

        /**
         * Either field decodes as null when its key is absent.
         */
        @Serializable
        data class Verification(
            @SerialName("JavaScriptResource") val javascriptResource: String? = null,
            @SerialName("VerificationParameters") val verificationParameters: String? = null
        )
    }
}
