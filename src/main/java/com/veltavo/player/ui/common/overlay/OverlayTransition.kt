package com.veltavo.player.ui.common.overlay

import android.transition.Transition

/**
 * Describes a transition for the overlay to animate its show/hide action.
 */
sealed interface OverlayTransition {
    /**
     * Represents an overlay that is directly coordinated and managed by the [PlayerOverlayCoordinator]
     * in the view hierarchy and NOT by the overlay-owner.
     *
     * @property transition The [Transition] that the overlay will animate with when being shown or
     * hidden.
     */
    data class OverlayCoordinatorManaged(val transition: Transition) : OverlayTransition

    /**
     * Represents an overlay that manages all of its animations itself and is owned by some destination
     * in the view hierarchy.
     *
     * @property animationCallback Callback that will get executed when the overlay has finished
     * animating on hide/show.
     */
    data class CustomTransition(val animationCallback: AnimationCallback) : OverlayTransition

    /**
     * With no transitions defined.
     */
    data object None : OverlayTransition

    /**
     * An implementation keeps what register receives and exposes it as listener. listener is null
     * until register has been called.
     */
    interface AnimationCallback {
        fun register(callback: () -> Unit)
        val listener: (() -> Unit)?
    }
}
