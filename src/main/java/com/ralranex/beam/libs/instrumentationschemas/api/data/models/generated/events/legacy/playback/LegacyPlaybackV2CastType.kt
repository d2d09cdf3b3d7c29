/*
 * Lists the two serializable cast types, each holding a value string equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyPlaybackV2CastType(public val `value`: String) {
    CHROMECAST("CHROMECAST"),
    AIRPLAY("AIRPLAY"),
    ;}
