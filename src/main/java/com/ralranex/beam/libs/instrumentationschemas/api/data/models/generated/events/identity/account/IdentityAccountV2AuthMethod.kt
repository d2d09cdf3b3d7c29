/*
 * Lists the sign-in methods that a version-2 identity-account event can carry, and each is written
 * to JSON under its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityAccountV2AuthMethod(
    public val `value`: String
) {
    @SerialName(value = "MVPD")
    MVPD(value = "MVPD"),
    @SerialName(value = "SOCIAL_LOGIN")
    SOCIAL_LOGIN(value = "SOCIAL_LOGIN"),
    @SerialName(value = "SSO")
    SSO(value = "SSO"),
    @SerialName(value = "MOBILE")
    MOBILE(value = "MOBILE"),
    @SerialName(value = "DTC")
    DTC(value = "DTC");
}
