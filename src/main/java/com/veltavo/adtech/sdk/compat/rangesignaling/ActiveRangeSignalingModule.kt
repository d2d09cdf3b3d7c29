/*
 * Turns the coordinator's event stream into CompatRangeChanged events and logs each one at debug
 * level. The source is shared once through publish, so window boundaries and window contents come
 * from the same subscription. A window opens at each LoadedMetadata and closes at the next
 * PlaybackEvent.Exit.
 */
package com.veltavo.adtech.sdk.compat.rangesignaling

import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import io.reactivex.Observable
import timber.log.Timber

/**
 * switchMap drops the previous window's inner stream as soon as a new LoadedMetadata opens another
 * window.
 */
class ActiveRangeSignalingModule(coordinator: CoordinatorModuleApi) : AdModule<AdModuleEvent> {

    // Range changes are observed per loaded content: each window opens on LoadedMetadata and closes on playback exit.
    override val moduleEventsPublisher: Observable<CompatRangeChanged> = coordinator.coordinatorEventPublisher
        .publish { shared ->
            shared
                .window(shared.ofType(LoadedMetadata::class.java)) { _: LoadedMetadata ->
                    shared.ofType(PlaybackEvent.Exit::class.java)
                }
                .switchMap { it.observeCompatRangeChanges() }
        }
        .doOnNext { rangeChanged ->
            Timber.d(rangeChanged.toString())
        }

    /**
     * Empty: the module holds no resources of its own to free.
     */
    override fun release() {}
}
