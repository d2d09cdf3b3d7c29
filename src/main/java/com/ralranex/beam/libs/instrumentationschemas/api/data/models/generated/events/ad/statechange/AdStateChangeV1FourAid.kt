/*
 * Serializable holder whose single copyCode field defaults to null when missing from input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

@Serializable
public class AdStateChangeV1FourAid(
  public val copyCode: String? = null
)
