/*
 * Enumerates the fourteen authentication methods a version-3 sign-in error can report, and each
 * constant's value string equals its serial name, so reading value gives the same text the JSON
 * holds.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV3AuthMethod(val value: String) {
    @SerialName("CODE")
    CODE("CODE"),

    @SerialName("WIFI")
    WIFI("WIFI"),

    @SerialName("MVPD")
    MVPD("MVPD"),

    @SerialName("EMAIL")
    EMAIL("EMAIL"),

    @SerialName("SOCIAL_LOGIN")
    SOCIAL_LOGIN("SOCIAL_LOGIN"),

    @SerialName("SSO")
    SSO("SSO"),

    @SerialName("OAUTH")
    OAUTH("OAUTH"),

    @SerialName("RECEIPT")
    RECEIPT("RECEIPT"),

    @SerialName("OTP")
    OTP("OTP"),

    @SerialName("RETAIN_AUTH")
    RETAIN_AUTH("RETAIN_AUTH"),

    @SerialName("MOBILE")
    MOBILE("MOBILE"),

    @SerialName("HOSPITALITY")
    HOSPITALITY("HOSPITALITY"),

    @SerialName("SSI")
    SSI("SSI"),

    @SerialName("SIGN_IN_TOKEN")
    SIGN_IN_TOKEN("SIGN_IN_TOKEN")
}
