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
            languageMatches(this, other.language, useFuzzyLanguageMatching) &&
            equalsRole(other) &&
            additionalPropertiesMatches(this, other.additionalProperties)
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
