/*
 * Reports a sent beacon, typed as both an ad-module event and a stream event.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Beacon

interface BeaconSentOutputEvent : AdModuleEvent, StreamEvent {
    val beacon: Beacon
}
