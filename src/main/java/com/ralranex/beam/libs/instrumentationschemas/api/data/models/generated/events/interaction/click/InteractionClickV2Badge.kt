/*
 * Lists the badge kinds a clicked item may carry; each constant keeps its own name as its string
 * value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

/** Badge type of a clicked item. */
@Serializable
enum class InteractionClickV2Badge(val `value`: String) {
  NEW("NEW"),

  UPCOMING("UPCOMING"),

  REPLAY("REPLAY"),

  LIVE("LIVE")
}
