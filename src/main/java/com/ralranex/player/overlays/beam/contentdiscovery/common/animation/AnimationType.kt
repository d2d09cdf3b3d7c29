package com.ralranex.player.overlays.beam.contentdiscovery.common.animation

/**
 * Defines if an animation will be relative to the view position (view moves of a relative distance from its position) or
 * to use absolute positions (view moves from or to a defined position)
 *
 * Values for expected MOVEMENT of the view should be passed to each animation's parameters
 * e.g. A value of 0.2 will move the view 20% from/to the initial view positions. A value of -0.2 will move
 * it 20% from/to in the opposite direction.
 */
sealed interface AnimationType {
    /**
     * Used for describing an animation that has to use the window's position taken from the cartesian system as a parameter.
     *
     * @param fromYDelta expected starting point's position
     *
     * @param toYDelta expected end point's position
     */
    data class Absolute(val toYDelta: Float = 0f, val fromYDelta: Float = 0f) : AnimationType

    /**
     *  Used for describing an animation that has to use the view's representation when it's at rest as a parameter.
     *
     * @param fromYDelta view's position at animation's start (initial position)
     *
     * @param toYDelta view's position at end of the animation (end position)
     */
    data class Relative(val toYDelta: Float = 0f, val fromYDelta: Float = 0f) : AnimationType
}
