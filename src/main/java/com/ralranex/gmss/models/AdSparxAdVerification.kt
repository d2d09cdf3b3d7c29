/*
 * Models one serializable ad verification entry; every field defaults to null, so absent keys
 * decode as null instead of failing.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxAdVerification(
    val javaScriptResource: List<JavaScriptResource>? = null,
    val verificationParameters: String? = null,
    val vendor: String? = null
) {
    /**
     * Each element of javaScriptResource; its fields are likewise optional and null when absent.
     */
    @Serializable
    data class JavaScriptResource(
        val value: String? = null,
        val apiFramework: String? = null,
        val browserOptional: Boolean? = null
    )
}
