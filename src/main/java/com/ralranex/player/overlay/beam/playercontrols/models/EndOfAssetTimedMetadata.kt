/*
 * Holds one Boolean, start, in a kotlinx.serialization-serializable data class.
 */
package com.ralranex.player.overlay.beam.playercontrols.models

import kotlinx.serialization.Serializable

@Serializable
data class EndOfAssetTimedMetadata(
    val start: Boolean,
)
