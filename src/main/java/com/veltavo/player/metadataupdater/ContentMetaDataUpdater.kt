/*
 * Declares the contract for tracking content metadata changes: an implementation receives a player
 * event source, exposes two ContentMetadata streams, and is told which metadata to watch from, or
 * when to stop listening.
 */
package com.veltavo.player.metadataupdater

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Observable

/**
 * Metadata updater interface that is responsible of dealing with content metadata updates
 */
interface ContentMetaDataUpdater {
    fun initialize(playerEvents: EventConsumer)
    fun release()
    val nextContentMetadataObservable: Observable<ContentMetadata>
    val programBoundaryTransitionObservable: Observable<ContentMetadata>
    fun listenForNextContentMetadataUpdatePosition(currentContentMetadata: ContentMetadata)
    fun stopListeningForNextContentMetadataUpdate()
    fun listenForNextProgramStart(nextContentMetadata: ContentMetadata)
}
