/*
 * Serializable holder for one optional component string, null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

@Serializable
public class IdentitySelteviaErrorV1Omd(
    public val component: String? = null,
)
