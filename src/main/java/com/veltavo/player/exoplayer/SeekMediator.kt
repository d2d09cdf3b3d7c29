package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.config.PlayerInternalConfigManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Holds seek requests and passes them on to the observers of [seekRequestObservable].
 */
class SeekMediator {

    /**
     * A BehaviorSubject keeps the latest request, so a late subscriber still gets it. Before any
     * request is sent, subscribing emits nothing.
     */
    private val seekBehaviour = BehaviorSubject.create<SeekRequest>()

    /**
     * Emits the [SeekRequest]s sent through [sendSeekRequest].
     * A new subscriber first receives the last request sent before it subscribed.
     */
    internal val seekRequestObservable: Observable<SeekRequest> = seekBehaviour.hide()

    /**
     * Sends a [SeekRequest] containing the desired change in player position.
     * Subscribers of [SeekMediator.seekRequestObservable] will receive the value and process it.
     *
     * @param seekRequest - request containing desired change in player position.
     */
    fun sendSeekRequest(seekRequest: SeekRequest) {
        // Calls to onNext must not overlap across threads, because the subject is not serialized.
        seekBehaviour.onNext(seekRequest)
    }

    /**
     * Seeks are mediated only when the legacy adtech plugin mode is enabled.
     */
    fun shouldMediate(): Boolean = PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled
}
