package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

/**
 * Additional details contributing to this error.
 *
 * @property authMethod Which auth method was being performed when the error occurred.
 * @property authProvider The auth provider if applicable.
 * @property redirectionErrorCode If the error is a redirection related error, and the redirection
 * includes and error code, it may be relevant to record and observe.
 */
@Serializable
class IdentitySignInErrorV2Details(
  val authMethod: IdentitySignInErrorV2AuthMethod? = null,
  val authProvider: String? = null,
  val redirectionErrorCode: String? = null,
)
