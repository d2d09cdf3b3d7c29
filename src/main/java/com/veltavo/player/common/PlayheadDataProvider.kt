package com.veltavo.player.common

import com.veltavo.player.common.models.PlayheadData

/**
 * Provides the data for the current playhead position.
 */
interface PlayheadDataProvider {

    /**
     * The current data of the playhead.
     */
    val currentPlayheadData: PlayheadData
}
