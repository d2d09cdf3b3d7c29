/*
 * Names the playback types for the payload's optional playbackType field; kotlinx.serialization
 * writes each constant by its name, which matches its `value` string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import kotlinx.serialization.Serializable

/* ktlint-disable max-line-length */
@Serializable
@Suppress("konsist.enumHasUnderscoreInLiterals")
public enum class LegacyVideoPlayerV3PlaybackType(public val `value`: String) {
    AUTO("AUTO"),
    
    CONTINUOUS("CONTINUOUS"),
    
    USER_INITIATED("USER_INITIATED"),
    
    CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
    
    END_CARD("END_CARD"),
    
    /**
     * An explicit constant, distinct from leaving the payload's playbackType at its null default.
     */
    NONE("NONE"),
}
