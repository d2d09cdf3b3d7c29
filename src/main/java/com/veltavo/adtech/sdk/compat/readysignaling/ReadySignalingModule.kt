/*
 * Emits CompatPluginReady each time the coordinator publishes LoadedMetadata, so every metadata
 * load yields a ready signal, not only the first. The module holds no subscriptions of its own, so
 * release does nothing.
 */
package com.veltavo.adtech.sdk.compat.readysignaling

import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

internal class ReadySignalingModule(coordinator: CoordinatorModuleApi) : AdModule<CompatPluginReady> {
    override val moduleEventsPublisher: Observable<out CompatPluginReady> = coordinator
        .coordinatorEventPublisher
        .ofType<LoadedMetadata>()
        .map { CompatPluginReady }

    override fun release() = Unit
}
