package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * @property component component from the client
 */
@Serializable
class IdentityRegistrationErrorV1Omd(
            val component: String? = null
        )
