/*
 * Tracks one viewing session as a small state machine held in the mutable state field. The tracker
 * starts Paused with zero totals. resume starts a periodic engagement tick stream and moves to
 * Resumed, and close hands the last active state to a consumer of the enabled flag and moves to
 * StoppedState. Events passed to track reach the EventTracker as server-side events, tagged with
 * the client info and source id, only while the state is active. Once stopped, resume, close,
 * track and setPercentageViewed leave the state as it is.
 */
package engagement

import com.permutive.android.EventProperties
import com.permutive.android.event.api.model.ClientInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class EngagementTrackerImpl(
    private val engagementEnabled: Single<Boolean>,
    eventName: String,
    val engagementEventName: String,
    val completionEventName: String,
    private val clientInfo: ClientInfo,
    private val tracker: EventTracker,
    private val eventInterval: Single<Long>,
    private val sourceId: String,
    val eventProperties: EventProperties?,
    val currentTimeFunc: () -> Long,
) : CompositionLoader {
    /**
     * Emits ticks 0, 1, 2 and so on every interval seconds, but only when the enabled flag is true
     * and the interval is positive; a false flag or an interval of 0 or less gives no ticks.
     * Nothing runs until resume subscribes.
     */
    private val engagementEvents: Observable<Long> = engagementEnabled
        .filter { enabled -> enabled }
        .flatMapSingleElement { eventInterval }
        .filter { interval -> interval > 0 }
        .flatMapObservable { interval ->
            Observable.interval(interval, TimeUnit.SECONDS)
        }

    /**
     * Handle for the tick subscription made by resume; null until the first resume.
     */
    var subscription: Disposable? = null

    /**
     * Must stay above the init block: init calls track, which reads state, and Kotlin runs
     * property initializers and init blocks in source order.
     */
    var state: TrackingState = TrackingState.ActiveState.Paused(0, 0, 0f)

    init {
        track(eventName, eventProperties)
    }

    override fun track(eventName: String, properties: EventProperties?) {
        // Both Paused and Resumed send; after close the event is dropped silently.
        when (state) {
            is TrackingState.ActiveState -> tracker.track(eventName, properties, clientInfo, sourceId, EventType.SERVER_SIDE)
            TrackingState.StoppedState -> Unit // Do nothing
        }
    }

    override fun resume() {
        // Only a Paused state subscribes. A second resume while Resumed returns the same state, so
        // no second tick subscription is made, and a stopped tracker cannot be restarted.
        state = when (val currentState = state) {
            TrackingState.StoppedState -> currentState
            is TrackingState.ActiveState.Paused -> {
                subscription = engagementEvents
                    .map(IntervalMapper(0, currentState))
                    .subscribe(IntervalConsumer(0, this))
                // Accumulated values carry over; only the timestamp is fresh from currentTimeFunc.
                TrackingState.ActiveState.Resumed(
                    resumedTimeStamp = currentTimeFunc(),
                    accumulatedTime = currentState.accumulatedTime,
                    accumulatedIntervals = currentState.accumulatedIntervals,
                    percentageViewed = currentState.percentageViewed,
                )
            }
            is TrackingState.ActiveState.Resumed -> currentState
        }
    }

    override fun close() {
        state = when (val currentState = state) {
            TrackingState.StoppedState -> currentState
            is TrackingState.ActiveState -> {
                // The consumer gets the state from before stopping, with its totals and
                // percentage, while the tracker switches to StoppedState at once, so later calls
                // see it stopped before the enabled flag emits.
                engagementEnabled.subscribe(
                    EngagementEnabledConsumer(
                        this,
                        currentState,
                    ),
                )
                TrackingState.StoppedState
            }
        }
    }

    override fun setPercentageViewed(percentageViewed: Float) {
        state = when (val currentState = state) {
            is TrackingState.ActiveState -> {
                // The range check runs only while active. A value outside 0 to 1, or NaN, which
                // fails both comparisons, throws IllegalStateException; when stopped, any value is
                // ignored.
                check(0.0f <= percentageViewed && percentageViewed <= 1.0f) {
                    "Percentage must be within the range of 0 to 1, " +
                        "actual value: $percentageViewed"
                }
                // Keeps the larger fraction: with 0.6 stored, a call with 0.4 leaves 0.6, while
                // 0.8 replaces it.
                currentState.copyState(percentageViewed = max(currentState.percentageViewed, percentageViewed))
            }
            TrackingState.StoppedState -> currentState
        }
    }

    /**
     * Paused and Resumed carry the same totals through ActiveState, so code needing only totals
     * can match on ActiveState; StoppedState holds none.
     */
    sealed class TrackingState {
        sealed class ActiveState(
            open val accumulatedTime: Long,
            open val accumulatedIntervals: Long,
            open val percentageViewed: Float,
        ) : TrackingState() {

            data class Resumed(
                val resumedTimeStamp: Long,
                override val accumulatedTime: Long,
                override val accumulatedIntervals: Long,
                override val percentageViewed: Float,
            ) :
                ActiveState(accumulatedTime, accumulatedIntervals, percentageViewed)

            data class Paused(
                override val accumulatedTime: Long,
                override val accumulatedIntervals: Long,
                override val percentageViewed: Float,
            ) :
                ActiveState(accumulatedTime, accumulatedIntervals, percentageViewed)
        }

        object StoppedState : TrackingState()
    }

    // Copies the state keeping its kind and accumulated time
    private fun TrackingState.ActiveState.copyState(
        accumulatedIntervals: Long = this.accumulatedIntervals,
        percentageViewed: Float = this.percentageViewed,
    ): TrackingState.ActiveState {
        val accTime = this.accumulatedTime
        // The copy keeps the receiver's kind, and a Resumed copy keeps its resumedTimeStamp, so
        // updating the percentage does not reset that timestamp.
        return when (this) {
            is TrackingState.ActiveState.Paused ->
                TrackingState.ActiveState.Paused(
                    accumulatedTime = accTime,
                    accumulatedIntervals = accumulatedIntervals,
                    percentageViewed = percentageViewed,
                )
            is TrackingState.ActiveState.Resumed ->
                TrackingState.ActiveState.Resumed(
                    resumedTimeStamp = this.resumedTimeStamp,
                    accumulatedTime = accTime,
                    accumulatedIntervals = accumulatedIntervals,
                    percentageViewed = percentageViewed,
                )
        }
    }
}
