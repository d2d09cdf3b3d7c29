/*
 * Lists the sign-in methods a sign-in error can name, and each constant's string value matches its
 * own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySignInErrorV1Method(public val value: String) {
    CODE("CODE"),
    WIFI("WIFI"),
    MVPD("MVPD"),
    DTC("DTC"),
    SOCIAL_LOGIN("SOCIAL_LOGIN"),
    SSO("SSO"),
    OTP("OTP"),
    OAUTH("OAUTH"),
    RECEIPT("RECEIPT"),
    RETAIN_AUTH("RETAIN_AUTH")
}
