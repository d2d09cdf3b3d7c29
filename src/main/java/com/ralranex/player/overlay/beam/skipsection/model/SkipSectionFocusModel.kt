/*
 * Immutable holder for a single focus flag in the skip-section model.
 */
package com.ralranex.player.overlay.beam.skipsection.model

data class SkipSectionFocusModel(
    val focus: Boolean
)
