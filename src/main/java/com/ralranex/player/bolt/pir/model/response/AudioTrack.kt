/*
 * Serializable audio track implementing Track; if input omits forcedTextLanguage or tag, they
 * default to null.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioTrack(
  override val type: String,

  override val language: String,

  val displayName: String,

  val forcedTextLanguage: String? = null,

  override val tag: String? = null
) : Track
