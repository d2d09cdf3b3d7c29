package com.veltavo.player.metadataupdater

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Observable as l_2

/**
 * Metadata updater interface that is responsible of dealing with content metadata updates
 */
interface ContentMetaDataUpdater {
    fun initialize(playerEvents: EventConsumer)
    fun release()
    val nextContentMetadataObservable: l_2<ContentMetadata>
    val programBoundaryTransitionObservable: l_2<ContentMetadata>
    /**
     * Takes the metadata now playing; stopListeningForNextContentMetadataUpdate ends this
     * listening.
     */
    fun listenForNextContentMetadataUpdatePosition(currentContentMetadata: ContentMetadata)
    fun stopListeningForNextContentMetadataUpdate()
    fun listenForNextProgramStart(nextContentMetadata: ContentMetadata)
}
