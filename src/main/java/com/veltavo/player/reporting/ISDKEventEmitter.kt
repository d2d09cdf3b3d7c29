/*
 * Forwards payloads to an InstrumentationAPI fetched from the provider at each emit.
 */
package com.veltavo.player.reporting

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI

class ISDKEventEmitter(private val instrumentationAPIProvider: () -> InstrumentationAPI) {

    companion object {
        const val CONSOLE_LOGGING_ENABLED = false
    }

    fun <S : VersionedEvent, T : EventPayload<S>> emitPayload(
        payload: T
    ) {
        // The provider runs on every call, so the instance it returns at that moment receives the
        // payload.
        instrumentationAPIProvider.invoke().emit(payload)
    }
}
