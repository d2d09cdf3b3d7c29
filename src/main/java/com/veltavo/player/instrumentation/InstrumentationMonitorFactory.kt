/*
 * Chooses which InstrumentationMonitor implementation a player gets, based on the global player
 * configuration. It returns a disabled monitor whenever the global scope is not initialized or
 * instrumentation is switched off, and a default monitor otherwise.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.session.PlaybackSessionIdProvider

object InstrumentationMonitorFactory {
    /**
     * Creates an instance of InstrumentationMonitor based on the global configuration.
     *
     * @return An InstrumentationMonitor instance.
     */
    fun create(): InstrumentationMonitor {
        val isInitialized = PlayerGlobalScope.isInitialized()
        // The configuration is read only after isInitialized returns true, so an uninitialized
        // scope is never asked for it.
        val isInstrumentationEnabled = if (isInitialized) {
            PlayerGlobalScope.instrumentationConfiguration.instrumentationEnabled
        } else {
            false
        }

        return if (!isInitialized) {
            PLogger.d("Instrumentation system is disabled because PlayerGlobalScope was not initialized.")
            DisabledInstrumentationMonitor()
        } else if (isInstrumentationEnabled) {
            DefaultInstrumentationMonitor()
        } else {
            DisabledInstrumentationMonitor()
        }
    }

    /**
     * Both monitor types are initialized the same way, so callers get a ready monitor whether or
     * not instrumentation is on.
     */
    fun create(
        playerId: PlayerId,
        eventConsumer: EventConsumer,
        playbackSessionIdProvider: PlaybackSessionIdProvider
    ): InstrumentationMonitor =
        create().also {
            it.initialize(playerId, eventConsumer, playbackSessionIdProvider)
        }
}
