package com.veltavo.adtech.sdk.defaultsdk.services

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.ralranex.adtech.common.Duration
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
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
internal fun StateFlow<out SessionMetadataState>.toBoltSessionMetadataState(
    scope: CoroutineScope
): StateFlow<BoltAdTechSdk.SessionMetadata> {
    val upstream = this
    val sessions = object : Flow<SessionMetadataState.Session?> {
        override suspend fun collect(collector: FlowCollector<SessionMetadataState.Session?>) {
            upstream.collect(object : FlowCollector<SessionMetadataState> {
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
internal fun StateFlow<SessionMetadata?>.toSessionObservable(
    timeoutMillis: Duration = Duration(DEFAULT_TIMEOUT_BEFORE_SWITCHING_TO_EMPTY_SESSION_MS),
    timeoutScheduler: Scheduler = Schedulers.computation(),
): Observable<SessionMetadata> = filterNotNull().asObservable()
    .publish { realSessionsRx ->
        Observable.amb<SessionMetadata>(
            listOf(
                realSessionsRx,
                Observable.timer(timeoutMillis.milliseconds, TimeUnit.MILLISECONDS, timeoutScheduler)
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
