/*
 * Identifies the resolved content by a required edit ID and an optional playlist ID that defaults
 * to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackInfoResolutionEndV1Content public constructor(
  public val editId: String,
  public val playlistId: String? = null,
) {

}
