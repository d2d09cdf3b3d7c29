package com.veltavo.player.tracks

import com.veltavo.player.cast.data.CastTrack

/**
 * The alternative tracks that the user can choose from during video playback.
 *
 * @property language ISO-639 two-letter code for the language classification of the track.
 * @property label Human readable description for this track.
 * */
sealed interface Track {
    val language: String
    val label: String
    val additionalProperties: Map<String, String>
    val manifestLanguage: String?

    /**
     * An alternative audio track for the playing video.
     *
     * @property language ISO-639 two-letter code for the language classification of the track.
     * @property label Human readable description for this track.
     * @property role Audio track role type
     * @property forcedTextLanguage Manifest language text subtitles of media.
     */
    data class AudioTrack(
        override val language: String,
        override val label: String,
        val role: AudioTrackRole = AudioTrackRole.ORIGINAL,
        val forcedTextLanguage: String? = null,
        override val additionalProperties: Map<String, String> = emptyMap(),
        @Suppress("MemberVisibilityCanBePrivate") val audioCodec: String? = null,
        override val manifestLanguage: String? = null,
    ) : Track {

        // The id is the data-class hashCode as text. Tracks with equal fields share an id, and
        // changing any field, including the label, gives a new id.
        override val id: String
            get() = super.id

        // Only language, role and additionalProperties are compared. audioCodec,
        // forcedTextLanguage and manifestLanguage are ignored.
        override fun equalsIgnoreLabel(
            other: Any?,
            useFuzzyLanguageMatching: Boolean,
        ): Boolean = super.equalsIgnoreLabel(other, useFuzzyLanguageMatching)

        // An AudioTrack never role-matches a TextTrack, so tracks of different kinds are never
        // equal through equalsIgnoreLabel.
        override fun equalsRole(other: Any?): Boolean =
            other is AudioTrack && role == other.role

        // A null label keeps the current one. audioCodec is not passed, so the data-class copy
        // keeps its current value.
        override fun copy(language: String, label: String?): AudioTrack =
            copy(
                language = language,
                label = label ?: this.label,
                role = role,
                additionalProperties = additionalProperties,
                forcedTextLanguage = forcedTextLanguage,
                manifestLanguage = manifestLanguage,
            )
    }

    /**
     *  Audio track role type
     *
     * @property value String representation of value [AudioTrackRole]
     */
    enum class AudioTrackRole(val value: String) {
        DESCRIPTIVE_AUDIO("descriptive"),
        ORIGINAL("original"),
        PROGRAM("program"),
        AMBIENT_SOUND("ambient sound")
    }

    /**
     * An alternative caption for the playing video.
     *
     * @property language ISO-639 two-letter code for the language classification of the track.
     * @property label Human readable description for this track.
     * @property role Text track role type
     * @property additionalProperties Additional properties of the text track
     */
    data class TextTrack(
        override val language: String,
        override val label: String,
        val role: TextTrackRole = TextTrackRole.CLOSED_CAPTION,
        override val additionalProperties: Map<String, String> = emptyMap(),
        override val manifestLanguage: String? = null,
    ) : Track {

        override val id: String
            get() = super.id

        override fun equalsIgnoreLabel(
            other: Any?,
            useFuzzyLanguageMatching: Boolean,
        ): Boolean = super.equalsIgnoreLabel(other, useFuzzyLanguageMatching)

        override fun equalsRole(other: Any?): Boolean =
            other is TextTrack && role == other.role

        override fun copy(language: String, label: String?): TextTrack =
            copy(
                language = language,
                label = label ?: this.label,
                role = role,
                additionalProperties = additionalProperties,
                manifestLanguage = manifestLanguage,
            )
    }

    /**
     *  Text track role type
     *
     * @property value String representation of value [TextTrackRole]
     */
    enum class TextTrackRole(val value: String) {
        CLOSED_CAPTION("closedcaptions"),
        SUBTITLE("subtitles"),
        FORCED("forced"),
        SUBTITLE_BURNED("subtitles-burned"),
        SDH("sdh")
    }

    /**
     * Compares two [Track] objects for equality, ignoring the value of their [label] property.
     * Other fields shall match, including any additional metadata that is preset, to the exception
     * of the [language] value, which could be compared in a best effort manner (see below).
     *
     * @param other object to be compared with.
     * @param useFuzzyLanguageMatching if true, use best effort language match.
     * @return true if both objects equals except for their label. `false` otherwise.
     */
    fun equalsIgnoreLabel(other: Any?, useFuzzyLanguageMatching: Boolean = false): Boolean {
        // The type check runs first, so the later checks can read other's fields as a Track.
        return (other is Track) &&
            languageMatches(other.language, useFuzzyLanguageMatching) &&
            equalsRole(other) &&
            additionalPropertiesMatches(other.additionalProperties)
    }

    /**
     * Each subclass checks both the kind and the role, so the shared check cannot match an audio
     * track against a caption.
     */
    fun equalsRole(other: Any?): Boolean

    /**
     * Returns a copy of [Track] with the called parameters updated.
     */
    fun copy(
        language: String,
        label: String? = null
    ): Track

    /**
     * Track type.
     */
    enum class Type {
        AUDIO, CAPTION
    }

    /**
     * A generated id for the track
     */
    val id: String
        get() = hashCode().toString()

    companion object {
        /**
         * Create a [Track] from a [CastTrack]
         *
         * [track] Raw Cast Track
         * [type] Type set to the Track
         *
         * @return A Track, or null for [CastTrack.NONE]
         */
        fun fromCastTrack(
            track: CastTrack,
            type: Type
        ): Track? {
            // CastTrack.NONE means no selection and gives null for either type.
            if (track == CastTrack.NONE) {
                return null
            }
            // This `when` has no else branch, so adding a Type value will not compile until it is
            // mapped here.
            return when (type) {
                Type.AUDIO -> toAudioTrack(track)
                Type.CAPTION -> toCaptionTrack(track)
            }
        }

        /**
         * Private functions
         */
        private fun toAudioTrack(castTrack: CastTrack) = AudioTrack(
            language = castTrack.languageCode,
            label = castTrack.languageName,
            role = castTrack.role.toAudioTrackRole(),
            additionalProperties = castTrack.additionalProperties
        )

        // CAPTION always maps to a TextTrack. Tracks built from Cast data leave manifestLanguage
        // null and take their label from languageName.
        private fun toCaptionTrack(castTrack: CastTrack) = TextTrack(
            language = castTrack.languageCode,
            label = castTrack.languageName,
            role = castTrack.role.toTextTrackRole(),
            additionalProperties = castTrack.additionalProperties
        )
    }
}

/**
 * A missing track counts as forced, so callers can treat "no track" and "forced track" as one
 * case.
 */
internal fun Track?.isNullOrForced(): Boolean {
    if (this == null) return true

    return this.getRole() == Track.TextTrackRole.FORCED
}

internal fun Track.getCastRole(): CastTrack.Role {
    return when (this) {
        is Track.AudioTrack -> this.role.toCastRole()
        is Track.TextTrack -> this.role.toCastRole()
    }
}

internal fun Track.getRole(): Enum<*> {
    return when (this) {
        is Track.AudioTrack -> this.role
        is Track.TextTrack -> this.role
    }
}

internal fun getDefaultTextRole(hasAccessibilityFeatures: Boolean) = if (hasAccessibilityFeatures) {
    Track.TextTrackRole.CLOSED_CAPTION
} else {
    Track.TextTrackRole.SUBTITLE
}

internal fun getDefaultAudioRole(hasAccessibilityFeatures: Boolean) = if (hasAccessibilityFeatures) {
    Track.AudioTrackRole.DESCRIPTIVE_AUDIO
} else {
    Track.AudioTrackRole.ORIGINAL
}

internal fun Track.AudioTrackRole.toCastRole(): CastTrack.Role {
    return when (this) {
        Track.AudioTrackRole.ORIGINAL -> CastTrack.Role.ORIGINAL
        Track.AudioTrackRole.PROGRAM -> CastTrack.Role.PROGRAM
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> CastTrack.Role.DESCRIPTIVE_AUDIO
        Track.AudioTrackRole.AMBIENT_SOUND -> CastTrack.Role.AMBIENT_SOUND
    }
}

internal fun Track.AudioTrackRole.hasAccessibilityFeatures() =
    this == Track.AudioTrackRole.DESCRIPTIVE_AUDIO

internal fun Track.TextTrackRole.hasAccessibilityFeatures() =
    this == Track.TextTrackRole.CLOSED_CAPTION

/**
 * Only DESCRIPTIVE_AUDIO and CLOSED_CAPTION count. SDH text tracks return false.
 */
internal fun Track.hasAccessibilityFeatures(): Boolean = when (this) {
    is Track.AudioTrack -> this.role.hasAccessibilityFeatures()
    is Track.TextTrack -> this.role.hasAccessibilityFeatures()
}

/**
 * Any role not listed here falls back to ORIGINAL, text roles such as SUBTITLE included, so the
 * conversion does not round-trip.
 */
internal fun CastTrack.Role.toAudioTrackRole(): Track.AudioTrackRole {
    return when (this) {
        CastTrack.Role.ORIGINAL -> Track.AudioTrackRole.ORIGINAL
        CastTrack.Role.DESCRIPTIVE_AUDIO -> Track.AudioTrackRole.DESCRIPTIVE_AUDIO
        CastTrack.Role.PROGRAM -> Track.AudioTrackRole.PROGRAM
        CastTrack.Role.AMBIENT_SOUND -> Track.AudioTrackRole.AMBIENT_SOUND
        else -> Track.AudioTrackRole.ORIGINAL // Default to ORIGINAL if unknown
    }
}

/**
 * Roles not listed here, audio roles included, become SUBTITLE.
 */
internal fun CastTrack.Role.toTextTrackRole(): Track.TextTrackRole {
    return when (this) {
        CastTrack.Role.SUBTITLE -> Track.TextTrackRole.SUBTITLE
        CastTrack.Role.CLOSED_CAPTION -> Track.TextTrackRole.CLOSED_CAPTION
        CastTrack.Role.FORCED -> Track.TextTrackRole.FORCED
        CastTrack.Role.SDH -> Track.TextTrackRole.SDH
        CastTrack.Role.SUBTITLE_BURNED -> Track.TextTrackRole.SUBTITLE_BURNED
        else -> Track.TextTrackRole.SUBTITLE // Default to SUBTITLE if unknown
    }
}

internal fun Track.TextTrackRole.toCastRole(): CastTrack.Role {
    return when (this) {
        Track.TextTrackRole.SUBTITLE -> CastTrack.Role.SUBTITLE
        Track.TextTrackRole.CLOSED_CAPTION -> CastTrack.Role.CLOSED_CAPTION
        Track.TextTrackRole.FORCED -> CastTrack.Role.FORCED
        Track.TextTrackRole.SDH -> CastTrack.Role.SDH
        Track.TextTrackRole.SUBTITLE_BURNED -> CastTrack.Role.SUBTITLE_BURNED
    }
}

/**
 * Strict matching ignores case, so "EN" matches "en". With fuzzy matching on, "en-US" matches
 * "en_GB" because only the part before the first delimiter is compared.
 */
internal fun Track.languageMatches(language: String, useFuzzyMatching: Boolean = false): Boolean {
    val strictMatch = this.language.equals(language, ignoreCase = true)
    return when {
        !useFuzzyMatching -> strictMatch
        strictMatch -> strictMatch
        else -> languageFuzzyMatches(language, "-", "_")
    }
}
/**
 * Returns false when there is no manifest language. Otherwise it compares a copy that carries the
 * manifest language and ignores the label.
 */
internal fun Track.manifestLanguageMatches(other: Any?): Boolean {
    val manLang = manifestLanguage ?: return false
    val trackWithManLang = copy(language = manLang)
    return trackWithManLang.equalsIgnoreLabel(other)
}
private fun Track.languageFuzzyMatches(language: String, vararg delimiters: String): Boolean {
    // limit = 2 splits only at the first "-" or "_". A string with no delimiter, or an empty one,
    // gives a single element, so index 0 always exists.
    val trackLanguageSeq = this.language.split(delimiters = delimiters, limit = 2)
    val languageSeq = language.split(delimiters = delimiters, limit = 2)

    return trackLanguageSeq[0].equals(languageSeq[0], ignoreCase = true)
}

/**
 * Only the multiview track-tag entry is compared. If both maps lack it, null == null and the
 * tracks match.
 */
internal fun Track.additionalPropertiesMatches(additionalProperties: Map<String, String>): Boolean {
    return this.additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] ==
        additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"]
}
