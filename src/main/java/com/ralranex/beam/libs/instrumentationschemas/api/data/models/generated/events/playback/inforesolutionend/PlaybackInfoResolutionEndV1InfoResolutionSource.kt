/*
 * Lists where resolution info came from: prefetch, load or cached load. Each constant's string
 * value matches its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackInfoResolutionEndV1InfoResolutionSource(
  public val `value`: String,
) {
  PREFETCH(value = "PREFETCH"),
  LOAD(value = "LOAD"),
  CACHED_LOAD(value = "CACHED_LOAD"),
}
