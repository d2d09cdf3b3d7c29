/*
 * Holds one visibility flag for the language overlay toggle, shown by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class LanguageOverlayToggleConfig(val isVisible: Boolean = true)
