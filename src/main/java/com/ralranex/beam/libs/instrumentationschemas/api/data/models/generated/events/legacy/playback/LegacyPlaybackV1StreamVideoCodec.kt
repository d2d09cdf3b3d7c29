/*
 * Enumerates video codecs for legacy playback; each value string equals its constant name, which
 * is what kotlinx.serialization writes as JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

/**
 * The video codec name.
 */
@Serializable
public enum class LegacyPlaybackV1StreamVideoCodec(
  public val `value`: String,
) {
  H264("H264"),
  H265("H265"),
  AV1("AV1"),
  VP9("VP9"),
  VVC("VVC"),
  LCEVC("LCEVC"),
}
