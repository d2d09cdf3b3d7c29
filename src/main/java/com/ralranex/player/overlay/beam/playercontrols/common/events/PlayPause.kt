package com.ralranex.player.overlay.beam.playercontrols.common.events

/**
 * Represents the [PlayPause.PLAY] and [PlayPause.PAUSE] states of a video.
 */
enum class PlayPause { PLAY, PAUSE }
