package com.veltavo.player.exoplayer

import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import java.io.IOException

/**
 * A listener for the loads of a stream, built to work in conjunction with [TransferListener].
 */
interface LoadableInstrumentationListener :
    TransferListener,
    PlayerLifecycleObserver,
    InstrumentedComponent {

    /**
     * Called when the player is prepared.
     */
    fun onPlayerPrepare()

    /**
     * Should be called when a load ends.
     *
     * @param endState     The result of the load.
     * @param loadEventInfo The information about the load.
     */
    fun onLoadEnded(
        endState: LoadableInstrumentationHelper.EndState,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        loadStartTimeMs: Long,
        exception: IOException? = null
    )
}
