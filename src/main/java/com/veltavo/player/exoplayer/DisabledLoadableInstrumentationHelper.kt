/*
 * Provides a LoadableInstrumentationListener whose every callback does nothing, with a null player
 * id and a disposable container created on each access. Using it lets load and transfer events be
 * delivered without any work being done or any state being recorded.
 */
package com.veltavo.player.exoplayer

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.veltavo.player.common.core.PlayerId
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.IOException

internal class DisabledLoadableInstrumentationHelper : LoadableInstrumentationListener {

    /**
     * Always null, since no player is associated with this listener.
     */
    override val playerId: PlayerId? = null
    /**
     * Each access constructs a new CompositeDisposable. Nothing added through this property is kept between calls.
     */
    override val compositeDisposable: CompositeDisposable
        get() = CompositeDisposable()

    override fun onPlayerPrepare() {
        // No Op
    }

    /**
     * Network and non-network transfers are ignored alike.
     */
    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        // No Op
    }

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) {
        // No Op
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        // No Op
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        // No Op
    }

    /**
     * The end state and any IOException are ignored, so failed loads are dropped the same way as
     * completed ones.
     */
    override fun onLoadEnded(
        endState: LoadableInstrumentationHelper.EndState,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        bytesLoaded: Long,
        throwable: IOException?
    ) {
        // No Op
    }
}
