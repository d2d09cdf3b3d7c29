/*
 * Holds the optional ids attached to a consent error; the array is null when none are given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

@Serializable
public class IdentityConsentErrorV1Details(
  public val ids: Array<String>? = null,
)
