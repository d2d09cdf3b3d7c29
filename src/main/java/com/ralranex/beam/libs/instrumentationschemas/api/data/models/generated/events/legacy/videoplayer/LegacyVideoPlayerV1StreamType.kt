/*
 * Lists video stream types; each value string repeats its constant name, which serialization
 * emits, so renaming an entry alters encoded output.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

/**
 * Type of video stream
 */
@Serializable
public enum class LegacyVideoPlayerV1StreamType(public val `value`: String) {
  VOD("VOD"),
  LIVE("LIVE"),
  LIVE_LINEAR("LIVE_LINEAR"),
  QUICK_VOD("QUICK_VOD"),
  FULL_EVENT("FULL_EVENT"),
}
