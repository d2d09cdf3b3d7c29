/*
 * Serializable ad-break action with two constants, START and COMPLETE, each valued by its own
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import kotlinx.serialization.Serializable

@Serializable
enum class AdAdBreakV1Action(val value: String) {
  START("START"),
  COMPLETE("COMPLETE"),
}
