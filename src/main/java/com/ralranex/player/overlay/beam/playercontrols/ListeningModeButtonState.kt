/*
 * Lists the three display states of the listening mode button.
 */
package com.ralranex.player.overlay.beam.playercontrols

enum class ListeningModeButtonState {
    VISIBLE,
    VISIBLE_WITH_TOOLTIP,
    HIDDEN
}
