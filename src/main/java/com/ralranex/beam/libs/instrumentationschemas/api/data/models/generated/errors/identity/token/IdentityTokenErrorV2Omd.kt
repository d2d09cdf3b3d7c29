/*
 * Holds an optional component string, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import kotlinx.serialization.Serializable

@Serializable
public class IdentityTokenErrorV2Omd(
    public val component: String? = null
)
