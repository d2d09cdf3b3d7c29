/*
 * Returns a factory that, given the core api, creates an EventStreamsModule bound to this device
 * type and callbacks adapter.
 */
package com.veltavo.adtech.eventstreams

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.eventstreams.module.EventStreamsModule

fun bootstrapEventStreamsModule(
    deviceType: DeviceType,
    adapter: AdTechEventStreamsCallbacks
): AdModule.AdModuleFactory {
    return AdModule.AdModuleFactory { api ->
        EventStreamsModule(deviceType, adapter, api)
    }
}
