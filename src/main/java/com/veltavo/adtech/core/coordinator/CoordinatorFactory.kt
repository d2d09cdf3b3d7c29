/*
 * Keeps one config and a list of module factories and builds a new Coordinator from them for each
 * playback's streams. Each call runs the factories again, so every coordinator gets its own
 * modules while all of them share the same config.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.AdModule
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CoordinatorFactory(
    val config: CoordinatorConfig,
    val adModuleFactories: List<AdModule.AdModuleFactory>
) {
    /**
     * The result is typed as CoordinatorAdapterApi, so callers see only the adapter side, not the
     * module API. If videoMetadataUpdates is omitted, it falls back to an empty stream that emits
     * nothing.
     */
    fun build(
        playerAdapterEvents: Observable<PlayerAdapterEvent>,
        timedMetadata: Observable<List<TimedMetadata>>,
        videoMetadataUpdates: Observable<VideoMetadata> = Observable.empty(),
        windowDuration: BehaviorSubject<Playback.Duration>
    ): CoordinatorAdapterApi =
        Coordinator(
            config = config,
            playerAdapterEvents = playerAdapterEvents,
            timedMetadata = timedMetadata,
            videoMetadataUpdates = videoMetadataUpdates,
            windowDuration = windowDuration,
            moduleFactories = adModuleFactories
        )
}
