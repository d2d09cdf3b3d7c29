package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * an indication of where within a playback session this beacon is fired
 */
@Serializable
public enum class LegacyPlaybackV1Action(
  public val `value`: String,
) {
  /**
   * With no SerialName, kotlinx writes the constant name, not value. Renaming a constant changes
   * the JSON string even if value is left unchanged.
   */
  STREAM_START("STREAM_START"),
  START("START"),
  PROGRESS("PROGRESS"),
  PAUSE_START("PAUSE_START"),
  PAUSE_STOP("PAUSE_STOP"),
  SEEK_START("SEEK_START"),
  SEEK_STOP("SEEK_STOP"),
  BUFFER_START("BUFFER_START"),
  BUFFER_STOP("BUFFER_STOP"),
  RESUME("RESUME"),
  COMPLETE("COMPLETE"),
  STOP("STOP"),
  STREAM_COMPLETE("STREAM_COMPLETE"),
}
