/*
 * Enumerates the failure classes a version-2 sign-in error can report. They cover code entry,
 * device linking, GAUTH and IDP steps, login, logout, password reset, redirection and OTP
 * validation. Each constant serializes as its own name, and value holds that same string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV2Classification(val value: String) {
    @SerialName("ACCOUNT_RESTRICTED") ACCOUNT_RESTRICTED("ACCOUNT_RESTRICTED"),
    @SerialName("CODE_INVALID") CODE_INVALID("CODE_INVALID"),
    @SerialName("DEVICE_LINK_FAILED") DEVICE_LINK_FAILED("DEVICE_LINK_FAILED"),
    /**
     * The three GAUTH entries separate failures by stage, so one report names the step that broke.
     */
    @SerialName("GAUTH_TOKEN_INVALID") GAUTH_TOKEN_INVALID("GAUTH_TOKEN_INVALID"),
    @SerialName("GAUTH_AUTHORIZE_FAILED") GAUTH_AUTHORIZE_FAILED("GAUTH_AUTHORIZE_FAILED"),
    @SerialName("GAUTH_FETCH_PARTNERS_FAILED") GAUTH_FETCH_PARTNERS_FAILED("GAUTH_FETCH_PARTNERS_FAILED"),
    @SerialName("IDP_OAUTH_INITIATE_FAILED") IDP_OAUTH_INITIATE_FAILED("IDP_OAUTH_INITIATE_FAILED"),
    @SerialName("IDP_TOKEN_FAILURE") IDP_TOKEN_FAILURE("IDP_TOKEN_FAILURE"),
    @SerialName("LOGIN_FAILED") LOGIN_FAILED("LOGIN_FAILED"),
    /**
     * Logout failures are split into plain, everywhere and MVPD cases.
     */
    @SerialName("LOGOUT_FAILED") LOGOUT_FAILED("LOGOUT_FAILED"),
    @SerialName("LOGOUT_EVERYWHERE_FAILED") LOGOUT_EVERYWHERE_FAILED("LOGOUT_EVERYWHERE_FAILED"),
    @SerialName("LOGOUT_MVPD_FAILED") LOGOUT_MVPD_FAILED("LOGOUT_MVPD_FAILED"),
    @SerialName("PASSWORD_REQUEST_RESET_FAILED") PASSWORD_REQUEST_RESET_FAILED("PASSWORD_REQUEST_RESET_FAILED"),
    @SerialName("REDIRECTION_ERROR") REDIRECTION_ERROR("REDIRECTION_ERROR"),
    /**
     * Decoding a name that is not listed here makes kotlinx reject the input unless the shared
     * format is set otherwise.
     */
    @SerialName("OTP_VALIDATE_FAILED") OTP_VALIDATE_FAILED("OTP_VALIDATE_FAILED")
}
