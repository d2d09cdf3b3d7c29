package com.ralranex.beam.player.timelinemanager.common.models

/**
 * Represents the models that coordinate interactions between
 * the playback of the tech/player with the progress of the playhead
 */
sealed class PlaybackState {
    /**
     * With only two states, a when over PlaybackState needs no else branch.
     */
    data object Paused : PlaybackState()
    data object Playing : PlaybackState()
}
