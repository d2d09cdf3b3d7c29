/*
 * Carries two required strings, source and system, encoded and decoded by kotlinx.serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
public class AdInitiatedV1Server(
  public val source: String,
  public val system: String
)
