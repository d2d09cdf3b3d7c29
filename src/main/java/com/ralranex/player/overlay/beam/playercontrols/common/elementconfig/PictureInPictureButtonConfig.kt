/*
 * Holds one visibility flag for the picture-in-picture button, hidden by default.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.elementconfig

data class PictureInPictureButtonConfig(val isVisible: Boolean = false)
