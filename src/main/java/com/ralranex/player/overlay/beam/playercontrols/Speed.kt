/*
 * Base of the speed chain; each speed supplies its neighbours through lambdas.
 */
package com.ralranex.player.overlay.beam.playercontrols

sealed class Speed(
    val speed: Int,
    nextIncrement: () -> Speed,
    nextDecrement: () -> Speed,
) {
    val nextIncrement: () -> Speed = nextIncrement
    val nextDecrement: () -> Speed = nextDecrement
}
