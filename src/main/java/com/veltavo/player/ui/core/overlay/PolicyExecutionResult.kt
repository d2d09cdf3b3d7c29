package com.veltavo.player.ui.core.overlay

import com.veltavo.player.ui.common.PlaybackApis

/**
 * Data model to compose information about the overall execution of the overlay policies.
 *
 * @property canBeShown Whether the overlay is allowed to be shown or not.
 * @property overlaysToBeHidden Overlay ids that are to be hidden.
 * @property prohibitedPlaybackApis [PlaybackApis]' that are prohibited.
 */
internal class PolicyExecutionResult(
    val canBeShown: Boolean,
    val prohibitedPlaybackApis: Set<PlaybackApis>,
    val overlaysToBeHidden: Set<String>
)
