package com.veltavo.adtech.sdk.defaultsdk.services

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.ralranex.adtech.common.Duration
import java.util.concurrent.TimeUnit
import oz.f0_2
import rz.d1_2
import rz.f_2
import rz.g_2
import rz.h1_2
import rz.l0_2
import tu.l_2
import tu.s_2

/**
 * How long toSessionObservable waits for a real session before it emits the empty one.
 */
const val DEFAULT_TIMEOUT_BEFORE_SWITCHING_TO_EMPTY_SESSION_MS = 1_000L

/**
 * Maps each state to its [SessionMetadataState.Session], or null for any other state,
 * and shares the result as a state flow in [scope].
 */
internal fun h1_2<SessionMetadataState>.toBoltSessionMetadataState(
    scope: f0_2
): h1_2<BoltAdTechSdk.SessionMetadata?> {
    val upstream = this
    val sessions = object : f_2<SessionMetadataState.Session?> {
        override suspend fun collect(collector: g_2<SessionMetadataState.Session?>) {
            upstream.collect(object : g_2<SessionMetadataState> {
                override suspend fun emit(value: SessionMetadataState) {
                    // Non-Session states become null rather than being filtered out, so the last
                    // Session does not linger downstream.
                    collector.emit(value as? SessionMetadataState.Session)
                }
            })
        }
    }
    return rz.h.o(sessions, scope, d1_2.a_2.a, null)
}

/**
 * Converts a state flow of [SessionMetadata] into an observable of [SessionMetadata].
 *
 * If no session is emitted within [timeoutMillis], an empty [SessionMetadata] is emitted first,
 * followed by the real sessions as they arrive.
 */
internal fun h1_2<SessionMetadata>.toSessionObservable(
    timeoutMillis: Duration = Duration(DEFAULT_TIMEOUT_BEFORE_SWITCHING_TO_EMPTY_SESSION_MS),
    timeoutScheduler: s_2 = sv.a_2.b,
): l_2<SessionMetadata> = vz.h.b(l0_2(this))
    .publish { realSessionsRx ->
        l_2.amb<SessionMetadata>(
            listOf(
                realSessionsRx,
                l_2.timer(timeoutMillis.milliseconds, TimeUnit.MILLISECONDS, timeoutScheduler)
                    .map {
                        // Emitted only when no real session arrives before the timer fires. With
                        // the default 1000 ms, a session arriving at 1200 ms follows the empty
                        // one.
                        SessionMetadata.emptySession
                    }
                    .doOnNext {
                        // This logs only on the timeout path.
                        val logger = o10.a_2.a
                        logger.a("AdTechSdk")
                        logger.d("Fetching Session data from Client Timed Out. Proceeding with empty Session.")
                    }
                    .concatWith(realSessionsRx)
            )
        )
    }
