/*
 * An ad module publishes its own events and is released when no longer needed; a factory builds
 * one from the coordinator API.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.core.modules.events.AdModuleEvent
import io.reactivex.Observable

interface AdModule<out T: AdModuleEvent> {
    val moduleEventsPublisher: Observable<out T>

    fun release()

    fun interface AdModuleFactory {

        fun build(
            coordinatorApi: CoordinatorModuleApi
        ): AdModule<AdModuleEvent>
    }
}
