/*
 * Derives the optional initial player state, autoplay and initially-muted, from flags stored in
 * ContentMetadata.extras. The key used for autoplay depends on whether playback is continuous.
 * Null is returned when neither flag is present.
 */
package com.ralranex.player.bolt.pir.mapper

import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.ContentMetadata
import com.ralranex.player.bolt.pir.model.request.PlayerInitialState

internal fun ContentMetadata.toPlayerInitialStateOrNull(): PlayerInitialState? {
    // CONTINUOUS playback reads autoplay from its own key, so a continuous session ignores the
    // ordinary autoplay key and other sessions ignore the continuous one.
    val autoplayKey =
        if (playbackType == PlaybackType.CONTINUOUS) {
            PLAYER_PIR_AUTOPLAY_KEY_CONTINUOUS
        } else {
            PLAYER_PIR_AUTOPLAY_KEY
        }
    // The as? Boolean cast turns missing extras, a missing key or a non-Boolean value (for example
    // the string "true") into null.
    val isAutoplay = (extras?.get(autoplayKey) as? Boolean)
    val isInitiallyMuted = (extras?.get(PLAYER_PIR_INITIALLY_MUTED_KEY) as? Boolean)

    // State is sent when at least one flag is known, and the other may stay null. Autoplay true
    // with muted absent gives PlayerInitialState(true, null); both absent give null.
    return when {
        isAutoplay != null || isInitiallyMuted != null ->
            PlayerInitialState(isAutoplay, isInitiallyMuted)
        else -> null
    }
}

private const val PLAYER_PIR_AUTOPLAY_KEY = "PIR_IS_SESSION_AUTOPLAY"
private const val PLAYER_PIR_AUTOPLAY_KEY_CONTINUOUS = "PIR_IS_SESSION_AUTOPLAY_FOR_CONTINUOUS_PLAYBACK"
private const val PLAYER_PIR_INITIALLY_MUTED_KEY = "PIR_IS_SESSION_INITIALLY_MUTED"
