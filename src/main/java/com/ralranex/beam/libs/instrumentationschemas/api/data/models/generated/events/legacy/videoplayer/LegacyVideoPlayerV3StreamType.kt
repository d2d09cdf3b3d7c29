/*
 * Names the stream types for the payload's optional streamType field; when serialized, each
 * constant is written by its name, which matches its `value` string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

/* ktlint-disable max-line-length */
@Serializable
@Suppress("konsist.enumHasUnderscoreInLiterals")
public enum class LegacyVideoPlayerV3StreamType(public val `value`: String) {
    VOD("VOD"),
    
    LIVE("LIVE"),
    
    LIVE_LINEAR("LIVE_LINEAR"),
    
    QUICK_VOD("QUICK_VOD"),
    
    FULL_EVENT("FULL_EVENT"),
    
    CHANNEL("CHANNEL"),
}
