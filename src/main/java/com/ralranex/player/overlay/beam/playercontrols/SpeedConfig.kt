package com.ralranex.player.overlay.beam.playercontrols

/**
 * Configurations for the speed requirements of trickplay
 *
 * speed1XMs the milliseconds to seek in the content at 1x speed
 * speed2XMs the milliseconds to seek in the content at 2x speed
 * speed3XMs the milliseconds to seek in the content at 3x speed
 * speed4XMs the milliseconds to seek in the content at 4x speed
 */
data class SpeedConfig(
        val speed1XMs: Long = 10000,
        val speed2XMs: Long = 60000,
        val speed3XMs: Long = 120000,
        val speed4XMs: Long = 360000
)
