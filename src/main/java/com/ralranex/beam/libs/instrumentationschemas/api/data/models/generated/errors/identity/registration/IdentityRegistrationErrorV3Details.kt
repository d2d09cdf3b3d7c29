/*
 * Holds optional registration error details: an array of consent ids and an mvpd string, both null
 * by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV3Details public constructor(
  public val consentIds: Array<String>? = null,
  public val mvpd: String? = null,
)
