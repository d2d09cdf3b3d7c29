/*
 * Describes one cast track by language, role, format and extra properties; NONE has empty strings,
 * an empty map and Role.NONE.
 */
package com.veltavo.player.cast.data

data class CastTrack(
    val languageCode: String,
    val languageName: String,
    val role: Role,
    val additionalProperties: Map<String, String>,
    val format: String,
) {
    /**
     * Each role carries a lowercase string form in value, e.g. SUBTITLE holds "subtitles", and
     * AMBIENT_SOUND's contains a space.
     */
    enum class Role(val value: String) {
        NONE("none"),
        CLOSED_CAPTION("closedcaptions"),
        SUBTITLE("subtitles"),
        FORCED("forced"),
        SUBTITLE_BURNED("subtitles-burned"),
        SDH("sdh"),
        DESCRIPTIVE_AUDIO("descriptive"),
        PROGRAM("program"),
        ORIGINAL("original"),
        AMBIENT_SOUND("ambient sound")
    }

    companion object {
        const val NONE_CODE = ""
        const val NONE_NAME = ""
        const val NONE_FORMAT = ""
        val NONE = CastTrack(NONE_CODE, NONE_NAME, Role.NONE, emptyMap(), NONE_FORMAT)
    }
}
