/*
 * Holds two nullable fields, each defaulting to null, so input JSON may omit either.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
class IdentityRegistrationErrorV1Details (
    val consentIds: Array<String>? = null,

    val mvpd: String? = null
)
