/*
 * Serializable optional metadata for a registration error event, where component defaults to null
 * when it is not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV5Omd(
    public val component: String? = null,
)
