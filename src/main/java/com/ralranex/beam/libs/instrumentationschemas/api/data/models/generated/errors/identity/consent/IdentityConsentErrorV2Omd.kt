package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

/**
 * Wrapping Object for optional meta data.
 *
 * @property component Name of the component where the error occurred. Sent if known.
 */
@Serializable
public class IdentityConsentErrorV2Omd(
    val component: String? = null,
)
