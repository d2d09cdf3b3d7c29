/*
 * Enumerates the failure kinds a V4 sign-in error can report, as a serializable enum whose `value`
 * string always matches the constant's name. Constants cover code, Google auth, identity provider,
 * logout, password reset, redirection, one-time password, restricted token, device link and
 * sign-in link failures.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

/**
 * Encoding uses the constant name and not the ordinal, so reordering entries leaves the serialized
 * output unchanged, but renaming one does not.
 */
@Serializable
public enum class IdentitySignInErrorV4Classification(
  public val `value`: String,
) {
  ACCOUNT_RESTRICTED(value = "ACCOUNT_RESTRICTED"),
  CODE_INVALID(value = "CODE_INVALID"),
  DEVICE_LINK_FAILED(value = "DEVICE_LINK_FAILED"),
  GAUTH_TOKEN_INVALID(value = "GAUTH_TOKEN_INVALID"),
  GAUTH_AUTHORIZE_FAILED(value = "GAUTH_AUTHORIZE_FAILED"),
  GAUTH_FETCH_PARTNERS_FAILED(value = "GAUTH_FETCH_PARTNERS_FAILED"),
  IDP_OAUTH_INITIATE_FAILED(value = "IDP_OAUTH_INITIATE_FAILED"),
  IDP_TOKEN_FAILURE(value = "IDP_TOKEN_FAILURE"),
  LOGIN_FAILED(value = "LOGIN_FAILED"),
  LOGOUT_FAILED(value = "LOGOUT_FAILED"),
  LOGOUT_EVERYWHERE_FAILED(value = "LOGOUT_EVERYWHERE_FAILED"),
  LOGOUT_MVPD_FAILED(value = "LOGOUT_MVPD_FAILED"),
  PASSWORD_REQUEST_RESET_FAILED(value = "PASSWORD_REQUEST_RESET_FAILED"),
  REDIRECTION_ERROR(value = "REDIRECTION_ERROR"),
  OTP_VALIDATE_FAILED(value = "OTP_VALIDATE_FAILED"),
  RESTRICTED_TOKEN_FAILED(value = "RESTRICTED_TOKEN_FAILED"),
  DEVICE_LINK_INITIATE_FAILED(value = "DEVICE_LINK_INITIATE_FAILED"),
  DEVICE_LINK_VALIDATION_FAILED(value = "DEVICE_LINK_VALIDATION_FAILED"),
  DEVICE_LINK_LOGIN_FAILED(value = "DEVICE_LINK_LOGIN_FAILED"),
  SIGN_IN_LINK_INITIATE_FAILED(value = "SIGN_IN_LINK_INITIATE_FAILED"),
}
