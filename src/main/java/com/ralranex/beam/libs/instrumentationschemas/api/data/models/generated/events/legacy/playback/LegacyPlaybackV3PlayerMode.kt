/*
 * Enumerates legacy V3 player modes; each serializes by its constant name, which is identical to
 * its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyPlaybackV3PlayerMode(
    public val `value`: String,
) {
    FULLSCREEN("FULLSCREEN"),
    DEFAULT("DEFAULT"),
    PIP("PIP"),
    EMBEDDED("EMBEDDED"),
    PINNED("PINNED"),
}
