package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.modules.events.AdModuleEvent

/**
 * Base event dispatched by the SSAI client-side beacon module.
 */
sealed class SsaiClientSideBeaconModuleOutputEvent: AdModuleEvent
