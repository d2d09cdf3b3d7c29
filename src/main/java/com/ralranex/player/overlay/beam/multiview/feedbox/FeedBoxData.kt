package com.ralranex.player.overlay.beam.multiview.feedbox

import com.veltavo.player.multiview.MultiviewMetadata
import com.veltavo.player.ui.common.ui.Point

/**
 * The data required to render a feedbox in the multiview overlay
 *
 * @property multiviewMetadata The metadata for the channel/stream.
 * @property width The width of the feedbox.
 * @property height The height of the feedbox.
 * @property position The position of this feedbox.
 * @property contentDescription The content description to give to accessibility services.
 * @property focusTargets The targets possibly linking to other feedboxes or discovery card.
 */
internal data class FeedBoxData(
    val multiviewMetadata: MultiviewMetadata,
    val width: Int,
    val height: Int,
    val position: Point,
    val contentDescription: String = "",
    var focusTargets: FocusTargets = FocusTargets(),
)
