/*
 * Lists the classifications a sign-in error can be tagged with. Each constant's serial name and
 * value are the same text, so either form maps back to that one constant.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV1Classification(val value: String) {
    @SerialName("CODE_INVALID") CODE_INVALID("CODE_INVALID"),
    @SerialName("DEVICE_LINK_FAILED") DEVICE_LINK_FAILED("DEVICE_LINK_FAILED"),
    @SerialName("REDIRECTION_ERROR") REDIRECTION_ERROR("REDIRECTION_ERROR"),
    @SerialName("ACCOUNT_RESTRICTED") ACCOUNT_RESTRICTED("ACCOUNT_RESTRICTED"),
    @SerialName("LEGACY_SWAP_FAILURE") LEGACY_SWAP_FAILURE("LEGACY_SWAP_FAILURE"),
    /**
     * The three GAUTH_ constants keep authorize, partner fetching and token validation apart, so
     * each step is reported on its own.
     */
    @SerialName("GAUTH_AUTHORIZE_FAILED") GAUTH_AUTHORIZE_FAILED("GAUTH_AUTHORIZE_FAILED"),
    @SerialName("GAUTH_FETCH_PARTNERS_FAILED") GAUTH_FETCH_PARTNERS_FAILED("GAUTH_FETCH_PARTNERS_FAILED"),
    @SerialName("GAUTH_TOKEN_INVALID") GAUTH_TOKEN_INVALID("GAUTH_TOKEN_INVALID"),
    @SerialName("IDP_TOKEN_FAILED") IDP_TOKEN_FAILED("IDP_TOKEN_FAILED"),
    /**
     * The three logout constants are distinct values, so matching on LOGOUT_FAILED alone does not
     * catch the other two.
     */
    @SerialName("LOGOUT_FAILED") LOGOUT_FAILED("LOGOUT_FAILED"),
    @SerialName("LOGOUT_EVERYWHERE_FAILED") LOGOUT_EVERYWHERE_FAILED("LOGOUT_EVERYWHERE_FAILED"),
    @SerialName("LOGOUT_MVPD_FAILED") LOGOUT_MVPD_FAILED("LOGOUT_MVPD_FAILED"),
}
