/*
 * Enumerates the sign-in methods a version-2 sign-in error can report. Each constant's @SerialName
 * and value equal its name, so renaming a constant alone leaves the JSON text unchanged.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV2AuthMethod(val value: String) {
    /**
     * Reordering the constants changes their ordinals but not the encoded form, since encoding
     * uses the SerialName strings.
     */
    @SerialName("CODE") CODE("CODE"),
    @SerialName("WIFI") WIFI("WIFI"),
    @SerialName("MVPD") MVPD("MVPD"),
    @SerialName("EMAIL") EMAIL("EMAIL"),
    @SerialName("SOCIAL_LOGIN") SOCIAL_LOGIN("SOCIAL_LOGIN"),
    @SerialName("SSO") SSO("SSO"),
    @SerialName("OAUTH") OAUTH("OAUTH"),
    @SerialName("RECEIPT") RECEIPT("RECEIPT"),
    @SerialName("OTP") OTP("OTP"),
    @SerialName("RETAIN_AUTH") RETAIN_AUTH("RETAIN_AUTH"),
    @SerialName("MOBILE") MOBILE("MOBILE")
}
