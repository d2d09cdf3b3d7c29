/*
 * Holds a track's id and display label, plus a factory for the entry that stands for no track,
 * whose label comes from a string resource.
 */
package com.ralranex.player.overlay.beam.trackselection.model

import com.veltavo.player.utils.ResourcesWrapper
import com.ralranex.player.overlay.beam.trackselection.R

data class TrackUiModel(
    val id: String,
    val label: String,
) {
    companion object {
        const val NONE_ID = "none"
        fun none(resourcesWrapper: ResourcesWrapper) = TrackUiModel(
            NONE_ID,
            resourcesWrapper.getString(R.string.psdk_beam_tso_player_cc_none_label),
        )
    }
}
