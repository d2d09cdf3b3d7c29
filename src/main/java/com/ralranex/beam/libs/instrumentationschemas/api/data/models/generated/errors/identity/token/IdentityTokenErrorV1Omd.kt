/*
 * Holds one optional component string for serialization, defaulting to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import kotlinx.serialization.Serializable

@Serializable
class IdentityTokenErrorV1Omd(
    val component: String? = null
)
