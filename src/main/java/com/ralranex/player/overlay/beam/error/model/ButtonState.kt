/*
 * Models the primary action button for an error overlay as a closed set of variants, each also
 * recording whether a go-back button shows.
 */
package com.ralranex.player.overlay.beam.error.model

/**
 * Every variant defaults showGoBackButton to true, so hiding it requires passing false explicitly.
 */
sealed class ButtonState(open val showGoBackButton: Boolean) {
    data class Retry(override val showGoBackButton: Boolean = true) : ButtonState(showGoBackButton)
    data class GoSettings(override val showGoBackButton: Boolean = true) : ButtonState(showGoBackButton)
    data class Continue(override val showGoBackButton: Boolean = true) : ButtonState(showGoBackButton)
    data class NoButton(override val showGoBackButton: Boolean = true) : ButtonState(showGoBackButton)
}
