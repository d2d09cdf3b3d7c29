/*
 * Lists the eleven auth methods a registration error can name. Details stores one of them in its
 * optional authMethod field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationErrorV5AuthMethod(
  public val `value`: String,
) {
  CODE("CODE"),

  WIFI("WIFI"),

  MVPD("MVPD"),

  EMAIL("EMAIL"),

  SOCIAL_LOGIN("SOCIAL_LOGIN"),

  SSO("SSO"),

  OAUTH("OAUTH"),

  RECEIPT("RECEIPT"),

  OTP("OTP"),

  RETAIN_AUTH("RETAIN_AUTH"),

  MOBILE("MOBILE"),
}
