package com.veltavo.adtech.core.modules.events

/**
 * Marker for the events an ad module publishes on its moduleEventsPublisher.
 */
interface AdModuleEvent
