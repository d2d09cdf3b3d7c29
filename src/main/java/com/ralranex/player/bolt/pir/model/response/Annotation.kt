/*
 * Serializable labeled span between start and end, with an optional secondary type.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
internal data class Annotation(
  val type: String,
  val start: Double,
  val end: Double,
  val label: String,
  val secondaryType: String?
)
