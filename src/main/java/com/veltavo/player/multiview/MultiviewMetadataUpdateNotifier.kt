package com.veltavo.player.multiview

import com.veltavo.player.common.events.EventConsumer

import io.reactivex.rxjava3.core.Observable as Observable2

interface MultiviewMetadataUpdateNotifier {
    /**
     * Setup method to attach event consumer to the notifier.
     *
     * @param eventConsumer consumer of the player's events.
     */
    fun setPlayerEvents(eventConsumer: EventConsumer)

    /**
     * Each result carries either data or an error, as MultiviewMetadataResponseMapper builds them.
     */
    val multiviewMetadataObservable: Observable2<MultiviewMetadataResult>

    fun release()
}
