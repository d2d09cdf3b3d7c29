/*
 * Holds an optional component string that kotlinx.serialization can encode, and it defaults to
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV3Omd(
    public val component: String? = null,
)
