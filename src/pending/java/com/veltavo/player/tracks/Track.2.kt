package com.veltavo.player.tracks

import com.veltavo.player.cast.data.CastTrack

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
