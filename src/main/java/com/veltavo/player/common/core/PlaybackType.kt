package com.veltavo.player.common.core

/**
 * Playback outcome.
 *
 * @property USER The playback was started by the user.
 * @property AUTO The playback was auto started, without user confirmation.
 * @property CONTINUOUS The playback was started because the next asset playback was triggered
 * after successful asset completion. The confirmation, before triggering next asset playback,
 * was disabled or not required for the user’s profile.
 * @property END_CARD The playback was started because the next asset playback was triggered after
 * successful asset completion. The user confirmed playback trigger, after the END_CARD was read.
 * @property CONFIRMED_CONTINUOUS The playback was started because the next asset playback was
 * triggered before asset completion takes place.
 * @property CONFIRMED_END_CARD The playback was started because the next asset playback was
 * triggered before asset completion takes place. The user confirmed playback trigger, after the
 * END_CARD was read.
 * @property INLINE The playback was started due to any user journey where a user can access the
 * playback from another player.
 * @property UNKNOWN The playback outcome is unknown for situations where the give information
 * couldn’t be inferred.
 */
enum class PlaybackType {
    USER,
    AUTO,
    CONTINUOUS,
    END_CARD,
    /**
     * The CONFIRMED_ variants differ from CONTINUOUS and END_CARD only in timing. The next asset
     * is triggered before the current asset completes rather than after. The user-confirmation
     * aspect of each pair stays the same, as described above.
     */
    CONFIRMED_CONTINUOUS,
    CONFIRMED_END_CARD,
    INLINE,
    UNKNOWN
}
