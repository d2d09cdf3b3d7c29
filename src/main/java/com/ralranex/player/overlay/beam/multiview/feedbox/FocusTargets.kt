package com.ralranex.player.overlay.beam.multiview.feedbox

/**
 * Defines the possible focus targets for a given focusable component. This indicates which component should be navigated to
 * when the user presses the corresponding directional button.
 *
 * @property up The focus target to navigate to when the user presses the "up" directional pad button.
 * @property left The focus target to navigate to when the user presses the "left" directional pad button.
 * @property down The focus target to navigate to when the user presses the "down" directional pad button.
 * @property right The focus target to navigate to when the user presses the "right" directional pad button.
 */
data class FocusTargets(
    val up: Target = Target.Unknown,
    val left: Target = Target.Unknown,
    val down: Target = Target.Unknown,
    val right: Target = Target.Unknown,
)
