/*
 * Maps player Format flags to this package's audio and text roles and back, and adds a
 * BehaviorSubject helper that forwards only changed, non-null tracks. Roles are read from
 * roleFlags, selectionFlags and accessibilityChannel with bit-mask tests.
 */
package com.veltavo.player.tracks

import androidx.media3.common.Format

import androidx.media3.common.C

import androidx.media3.common.Format as l_2

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Either an ad role flag or any accessibility channel yields DESCRIPTIVE_AUDIO, so PROGRAM and
 * AMBIENT_SOUND are never produced here.
 */
val l_2.audioRole: Track.AudioTrackRole
    get() = if (hasAdRoleFlags() || hasAccessibilityChannel()) {
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO
    } else {
        Track.AudioTrackRole.ORIGINAL
    }

/**
 * Order matters: the forced check runs first, so a forced track that also carries the caption flag
 * reports FORCED.
 */
val l_2.textRole: Track.TextTrackRole
    get() = when {
        isForcedSelection -> Track.TextTrackRole.FORCED
        hasCaptionsRoleFlag() || hasAccessibilityChannel() -> Track.TextTrackRole.CLOSED_CAPTION
        else -> Track.TextTrackRole.SUBTITLE
    }

/**
 * accessibilityChannel holds NO_VALUE when the format has none.
 */
fun l_2.hasAccessibilityChannel(): Boolean =
	accessibilityChannel != Format.NO_VALUE

/**
 * All bits of the mask must be set, not just any of them.
 */
fun l_2.hasAdRoleFlags(): Boolean =
	(roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO) == C.ROLE_FLAG_DESCRIBES_VIDEO

fun l_2.hasCaptionsRoleFlag(): Boolean =
	(roleFlags and C.ROLE_FLAG_CAPTION) == C.ROLE_FLAG_CAPTION

val l_2.isForcedSelection: Boolean
	get() = (selectionFlags and C.SELECTION_FLAG_FORCED) == C.SELECTION_FLAG_FORCED

/**
 * Emits only a non-null track that differs from the track held as the current value. A null track or a repeat of
 * the same track is dropped.
 */
fun BehaviorSubject<TrackChange>.onDistinctNextNotNull(track: Track?, isUserInitiated: Boolean) {
    track?.let {
        // While the subject has no value yet, value is null, so the first non-null track always
        // emits; the comparison uses Track equality.
        if (track != value?.track) {
            onNext(TrackChange(track, isUserInitiated))
        }
    }
}

/**
 * The mapping loses detail: ORIGINAL, PROGRAM and AMBIENT_SOUND all become 0, and 0 read back
 * through audioRole (with no accessibility channel) gives ORIGINAL.
 */
fun Track.AudioTrackRole.toExoPlayerRole(): Int =
    when (this) {
        Track.AudioTrackRole.DESCRIPTIVE_AUDIO -> C.ROLE_FLAG_DESCRIBES_VIDEO
        Track.AudioTrackRole.ORIGINAL,
        Track.AudioTrackRole.PROGRAM,
        Track.AudioTrackRole.AMBIENT_SOUND -> 0
    }

/**
 * FORCED maps to role 0 because forcing lives in selectionFlags, not roleFlags; SDH and
 * SUBTITLE_BURNED also give 0, which textRole reads back as SUBTITLE if no forced flag or
 * accessibility channel is set.
 */
fun Track.TextTrackRole.toExoPlayerRole(): Int =
    when (this) {
        Track.TextTrackRole.CLOSED_CAPTION -> C.ROLE_FLAG_CAPTION
        Track.TextTrackRole.SUBTITLE -> C.ROLE_FLAG_SUBTITLE
        Track.TextTrackRole.FORCED,
        Track.TextTrackRole.SUBTITLE_BURNED,
        Track.TextTrackRole.SDH -> 0
    }
