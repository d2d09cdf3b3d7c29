package com.ralranex.player.overlay.beam.playercontrols

/**
 * A normal playback speed
 */
data object Normal : Speed(
    0,
    { Speed1X },
    { Speed1X }
)
