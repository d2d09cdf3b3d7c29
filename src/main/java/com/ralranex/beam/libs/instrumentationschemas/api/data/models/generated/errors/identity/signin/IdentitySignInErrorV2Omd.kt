package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

/**
 * Metadata describing the OMD component with the error issue.
 *
 * @property component The OMD component the error occurred within eg: PLAYBACK.
 */
@Serializable
public class IdentitySignInErrorV2Omd(
  val component: String? = null,
)
