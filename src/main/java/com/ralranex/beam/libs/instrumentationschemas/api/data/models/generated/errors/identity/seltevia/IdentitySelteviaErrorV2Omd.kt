package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * Only this module can construct it; component may stay null.
 */
@Serializable
public class IdentitySelteviaErrorV2Omd internal constructor(
  /**
   * The string identifying the component producing the event.
   */
  public val component: String? = null
) {
  public companion object
}
