/*
 * Optional metadata for the payload, holding a single nullable component string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

@Serializable
class IdentitySignInErrorV4Omd(
    val component: String? = null
)
