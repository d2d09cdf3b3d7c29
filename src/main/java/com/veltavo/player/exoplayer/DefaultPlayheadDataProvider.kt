/*
 * Builds a fresh playhead snapshot on every read from the ExoPlayerWrapper of the same player
 * scope, and registers itself with the event handler at construction. A missing program date time
 * is reported as 0.
 */
package com.veltavo.player.exoplayer

import org.koin.core.qualifier.named
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.models.PlayheadData

/**
 * An internal component for keeping track of playhead data
 */
internal class DefaultPlayheadDataProvider(
    playerId: PlayerId,
    exoPlayerEventHandler: ExoPlayerEventHandler
) : PlayheadDataProvider {

    //region Setup

    private val exoPlayerWrapper: ExoPlayerWrapper by lazy {
        // Resolved on first use, so nothing is looked up from the player scope until
        // currentPlayheadData is first read.
        Di.injectFromPlayerScope<ExoPlayerWrapper>(playerId, qualifier = named<ExoPlayerWrapper>()).value
    }

    init {
        exoPlayerEventHandler.setPlayheadDataProvider(this)
    }

    //endregion

    //region Playhead Data

    override val currentPlayheadData: PlayheadData
        get() = PlayheadData(
            streamPlayheadMs = exoPlayerWrapper.getPlayerPositionInStreamTimeMs(),
            contentPlayheadMs = exoPlayerWrapper.getPlayerPositionInContentTimeMs(),
            pdtData = exoPlayerWrapper.getCurrentProgramDateTimeMs() ?: 0,
        )
    //endregion
}
