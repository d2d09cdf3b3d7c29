package com.veltavo.adtech.sdk.defaultsdk.services

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.ralranex.adtech.common.Duration
import java.util.concurrent.TimeUnit
import io.reactivex.Observable as l_2
import io.reactivex.Scheduler as s_2
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope as f0_2
import kotlinx.coroutines.flow.Flow as f_2
import kotlinx.coroutines.flow.FlowCollector as g_2
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow as h1_2
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.asObservable
import timber.log.Timber

/**
 * How long toSessionObservable waits for a real session before it emits the empty one.
 */
const val DEFAULT_TIMEOUT_BEFORE_SWITCHING_TO_EMPTY_SESSION_MS = 1_000L

/**
 * Maps each state to its [SessionMetadataState.Session] and shares the sessions as a state flow
 * in [scope], starting from the current one.
 */
internal fun h1_2<out SessionMetadataState>.toBoltSessionMetadataState(
    scope: f0_2
): h1_2<BoltAdTechSdk.SessionMetadata> {
    val upstream = this
    val sessions = object : f_2<SessionMetadataState.Session?> {
        override suspend fun collect(collector: g_2<SessionMetadataState.Session?>) {
            upstream.collect(object : g_2<SessionMetadataState> {
                override suspend fun emit(value: SessionMetadataState) {
                    // Non-Session states become null here and are dropped below.
                    collector.emit(value as? SessionMetadataState.Session)
                }
            })
        }
    }
    return sessions.filterNotNull().stateIn(scope, SharingStarted.Eagerly, value as SessionMetadataState.Session)
}

/**
 * Converts a state flow of [SessionMetadata] into an observable of [SessionMetadata].
 *
 * If no session is emitted within [timeoutMillis], an empty [SessionMetadata] is emitted first,
 * followed by the real sessions as they arrive.
 */
internal fun h1_2<SessionMetadata?>.toSessionObservable(
    timeoutMillis: Duration = Duration(DEFAULT_TIMEOUT_BEFORE_SWITCHING_TO_EMPTY_SESSION_MS),
    timeoutScheduler: s_2 = Schedulers.computation(),
): l_2<SessionMetadata> = filterNotNull().asObservable()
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
                        val logger = Timber
                        logger.tag("AdTechSdk")
                        logger.d("Fetching Session data from Client Timed Out. Proceeding with empty Session.")
                    }
                    .concatWith(realSessionsRx)
            )
        )
    }
