/*
 * Skip-section UI state: whether it is shown, an optional timed marker range and a focus flag;
 * Skip passes its three fields into the matching base properties.
 */
package com.ralranex.player.overlay.beam.skipsection.model

import com.veltavo.player.common.models.TimedVideoMarker

sealed class SkipSectionUiModel(
    val isVisible: Boolean,
    val rangeMarkerMetadata: TimedVideoMarker?,
    val shouldFocus: Boolean
) {
    data class Skip(
        val visibility: Boolean,
        val range: TimedVideoMarker?,
        val focus: Boolean
    ) : SkipSectionUiModel(visibility, range, focus)
}
