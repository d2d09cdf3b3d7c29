/*
 * Carries an optional array of id strings as serializable error details, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

@Serializable
public class IdentityConsentErrorV2Details(
    public val ids: Array<String>? = null,
)
