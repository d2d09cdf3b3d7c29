/*
 * Converts audio and text track descriptions from custom messages into CastTrack values. A missing
 * display name or format becomes an empty string, and both converters map role strings through one
 * shared lookup.
 */
package com.veltavo.player.cast.customtrackmessage

import com.veltavo.player.cast.data.CastTrack

/**
 * Audio tracks have no format field, so the format is always an empty string.
 */
internal fun CustomMessageAudioTrack.toCastTrack(): CastTrack =
    CastTrack(
        languageCode = language,
        languageName = displayName ?: "",
        role = mapToCastRole(role),
        additionalProperties = additionalProperties,
        format = ""
    )

internal fun CustomMessageTextTrack.toCastTrack(): CastTrack =
    CastTrack(
        languageCode = language,
        languageName = displayName ?: "",
        role = mapToCastRole(role),
        additionalProperties = additionalProperties,
        format = format ?: ""
    )

/**
 * Matches the role string exactly against each Role's value. Any unmatched string, such as one
 * with different casing, becomes NONE.
 */
private fun mapToCastRole(role: String): CastTrack.Role = when (role) {
    CastTrack.Role.SUBTITLE.value -> CastTrack.Role.SUBTITLE
    CastTrack.Role.CLOSED_CAPTION.value -> CastTrack.Role.CLOSED_CAPTION
    CastTrack.Role.FORCED.value -> CastTrack.Role.FORCED
    CastTrack.Role.SUBTITLE_BURNED.value -> CastTrack.Role.SUBTITLE_BURNED
    CastTrack.Role.SDH.value -> CastTrack.Role.SDH
    CastTrack.Role.ORIGINAL.value -> CastTrack.Role.ORIGINAL
    CastTrack.Role.PROGRAM.value -> CastTrack.Role.PROGRAM
    CastTrack.Role.DESCRIPTIVE_AUDIO.value -> CastTrack.Role.DESCRIPTIVE_AUDIO
    CastTrack.Role.AMBIENT_SOUND.value -> CastTrack.Role.AMBIENT_SOUND
    else -> CastTrack.Role.NONE
}
