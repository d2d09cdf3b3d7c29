/*
 * Lists the sign-in methods a V1 event can name. As with the action enum, each constant's
 * SerialName and value are the same string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySigninV1SigninMethod(val value: String) {
    /**
     * A string outside these eleven names has no matching constant to decode into.
     */
    @SerialName("CODE")
    CODE("CODE"),
    @SerialName("WIFI")
    WIFI("WIFI"),
    @SerialName("MVPD")
    MVPD("MVPD"),
    @SerialName("DTC")
    DTC("DTC"),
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
}
