/*
 * Lists the sign-in steps a V1 event can report. Each constant serializes under its own name and
 * also holds that same string in value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySigninV1SigninAction(val value: String) {
    /**
     * SerialName fixes the JSON name, so renaming a constant alone does not change what is
     * written.
     */
    @SerialName("AFFILIATE_SELECT")
    AFFILIATE_SELECT("AFFILIATE_SELECT"),
    @SerialName("AFFILIATE_DIRECT")
    AFFILIATE_DIRECT("AFFILIATE_DIRECT"),
    @SerialName("DEVICE_LINK_START")
    DEVICE_LINK_START("DEVICE_LINK_START"),
    @SerialName("DEVICE_LINK_COMPLETE")
    DEVICE_LINK_COMPLETE("DEVICE_LINK_COMPLETE"),
    @SerialName("LOGIN_START")
    LOGIN_START("LOGIN_START"),
    @SerialName("LOGIN_COMPLETE")
    LOGIN_COMPLETE("LOGIN_COMPLETE"),
    @SerialName("LOGOUT")
    LOGOUT("LOGOUT"),
    @SerialName("PASSWORD_FORGOT")
    PASSWORD_FORGOT("PASSWORD_FORGOT"),
}
