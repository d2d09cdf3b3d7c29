package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.Serializable

/**
 * omd object
 *
 * @property component Component or feature the error is connected to
 */
@Serializable
class IdentityOTPErrorV2Omd @JvmOverloads constructor(
    val component: String? = null,
)
