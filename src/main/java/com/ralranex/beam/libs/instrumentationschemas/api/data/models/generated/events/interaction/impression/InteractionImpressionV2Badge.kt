/*
 * Lists the content availability badges. kotlinx serialization writes each constant's name, which
 * here matches its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

/**
 * Content availability badges
 */
@Serializable
public enum class InteractionImpressionV2Badge(
  public val value: String,
) {
  NEW("NEW"),
  UPCOMING("UPCOMING"),
  REPLAY("REPLAY"),
  LIVE("LIVE")
}
