/*
 * Lists stream types for the video player payload's optional streamType field; each constant's
 * value string matches its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyVideoPlayerV2StreamType(
  public val `value`: String,
) {
  VOD("VOD"),
  LIVE("LIVE"),
  LIVE_LINEAR("LIVE_LINEAR"),
  QUICK_VOD("QUICK_VOD"),
  FULL_EVENT("FULL_EVENT"),
}
