/*
 * Groups the background and seek bar styling into one player theme.
 */
package com.veltavo.player.common.models

data class PlayerTheme(
    val background: BackgroundThemeStyling,
    val seekBar: SeekBarThemeStyling,
)
