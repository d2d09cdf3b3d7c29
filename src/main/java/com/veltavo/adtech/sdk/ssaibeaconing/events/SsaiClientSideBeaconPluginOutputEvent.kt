package com.veltavo.adtech.sdk.ssaibeaconing.events

/**
 * What the SSAI beaconing plugin reports: a beacon due ([SsaiBeaconSent]), and the outcome of
 * sending it ([SsaiBeaconResponded], [BeaconFailedToDispatch]).
 */
sealed class SsaiClientSideBeaconPluginOutputEvent
