package com.veltavo.player.cast.upNext

import com.veltavo.player.cast.data.CastUpNextData
import io.reactivex.rxjava3.core.Observable

interface CastUpNextHandler {

    // region UpNext

    /**
     * Sends message to the sender about playNextEpisode for CurrentEpisode
     */
    fun playUpNextEpisode()

    /**
     * Sends message to the sender about cancelling UpNext for CurrentEpisode
     */
    fun cancelUpNextEpisode()

    /**
     * Returns the UpNext data for the next episode to be played for CurrentEpisode
     *
     * @return observable of type [CastUpNextData]
     */
    val observeCastUpNextData: Observable<CastUpNextData>

    /**
     * Returns an observable for UpNext cancellations
     *
     * @return observable of type [Unit]
     */
    val observeCastCancelUpNext: Observable<Unit>

    /**
     * Detaches the listener added by initializeUpNextHandler, using the same namespace choice.
     */
    fun clear()

    /**
     * Registers the incoming message listener; no data or cancel events arrive before this runs.
     */
    fun initializeUpNextHandler()

    // endregion
}
