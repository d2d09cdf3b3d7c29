/*
 * Serializable enum listing the failure kinds a registration error can report; kotlinx encodes
 * each constant by its name, and value holds the same text for callers that need a plain string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityRegistrationErrorV2Classification(val value:String)
{
    /**
     * Renaming a constant changes the text it is encoded as, so events already stored or sent
     * would no longer match it.
     */
    OTP_VALIDATE_FAILED("OTP_VALIDATE_FAILED"),
    PASSWORD_SET_FAILED("PASSWORD_SET_FAILED"),
    PASSWORD_CHANGE_FAILED("PASSWORD_CHANGE_FAILED"),
    PHONE_CHANGE_FAILED("PHONE_CHANGE_FAILED"),
    PROVIDER_RESPONSE_INVALID("PROVIDER_RESPONSE_INVALID"),
    USERNAME_CHANGE_FAILED("USERNAME_CHANGE_FAILED"),
    NAME_CHANGE_FAILED("NAME_CHANGE_FAILED"),
    PASSWORD_CREATE_FAILED("PASSWORD_CREATE_FAILED"),
    PASSWORD_REQUEST_RESET_FAILED("PASSWORD_REQUEST_RESET_FAILED"),
    DTC_FAILED("DTC_FAILED"),
    USERS_GET_FAILED("USERS_GET_FAILED"),
    USERS_PATCH_FAILED("USERS_PATCH_FAILED"),
    MVPD_FAILED("MVPD_FAILED"),
    DELETE_TOKEN_FAILED("DELETE_TOKEN_FAILED"),
    FETCH_ALL_TOKENS_FAILED("FETCH_ALL_TOKENS_FAILED")
}
