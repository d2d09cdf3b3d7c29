package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * @property component The name of the component, e.g. profile, signup
 */
@Serializable
class IdentityRegistrationErrorV4Omd(
    val component: String? = null
)
