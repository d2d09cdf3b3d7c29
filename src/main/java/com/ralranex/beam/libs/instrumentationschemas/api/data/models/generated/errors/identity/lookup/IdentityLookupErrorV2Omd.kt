/*
 * Optional metadata for the lookup error payload, holding a nullable component string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
public class IdentityLookupErrorV2Omd(
    public val component: String? = null,
)
