/*
 * Serializable holder of optional error details: consent IDs as a JSON array and an mvpd string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV2Details (
val consentIds: Array<String>? = null,
val mvpd: String? = null,
) 
{
}
