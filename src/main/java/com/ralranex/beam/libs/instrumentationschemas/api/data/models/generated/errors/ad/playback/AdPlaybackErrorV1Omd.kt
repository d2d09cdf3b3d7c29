/*
 * Serializable holder for one optional component string, which is null when not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
public class AdPlaybackErrorV1Omd(
  public val component: String? = null,
)
