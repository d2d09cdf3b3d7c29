/*
 * Holds optional metadata for the event, naming a component when one is given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public class IdentityRegistrationErrorV2Omd(
    public val component: String? = null
)
