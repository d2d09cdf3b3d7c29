package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

/**
 * IdentityConsentErrorV1Omd data model class.
 */
@Serializable
public class IdentityConsentErrorV1Omd(
    public val component: String? = null
)
