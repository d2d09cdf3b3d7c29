/*
 * Gives implementers a default lookup of the InstrumentationMonitor bound to their playerId in the
 * Koin player scope. The lookup yields null and logs a warning when playerId is null or invalid,
 * or when the player scope has already been destroyed.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.getIfValid
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.di.playerScope
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.utils.log.PLogger

interface InstrumentedComponent {
    val instrumentationMonitor: InstrumentationMonitor?
        get() {
            // A missing monitor, also after a destroyed scope, falls through to the warning below.
            return playerId?.getIfValid()?.let { validPlayerId ->
                try {
                    // Only PlayerAlreadyDestroyedException is caught; any other failure from the
                    // scope lookup propagates to the caller.
                    Di.koin().playerScope(validPlayerId).get<InstrumentationMonitor>()
                } catch (exception: PlayerAlreadyDestroyedException) {
                    PLogger.w(
                        LOG_TAG,
                        "Player scope for PlayerId [$validPlayerId] has already been destroyed. " +
                            "instrumentationMonitor unavailable."
                    )
                    null
                }
            } ?: run {
                PLogger.w(
                    LOG_TAG,
                    "PlayerId has not been set. " +
                        "Make sure it is initialized in the implementing class " +
                        "before accessing instrumentationMonitor."
                )
                null
            }
        }

    /**
     * Must be set by the implementer before the monitor is read; the value is resolved on every
     * access and never cached.
     */
    val playerId: PlayerId?

    companion object {
        private const val LOG_TAG = "InstrumentedComponent"
    }
}
