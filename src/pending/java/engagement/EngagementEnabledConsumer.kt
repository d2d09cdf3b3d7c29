/*
 * Reacts to the engagement-enabled flag; a false value does nothing. When the flag is true, it
 * disposes the tracker's current subscription. It then computes the engaged time and tracks the
 * completion event, whose "aggregations" property nests the percentage viewed and the engaged
 * seconds under the engagement event name. The tracker's shared properties, if any, form the base
 * of that event.
 */
package engagement

import com.permutive.android.EventProperties
import engagement.EngagementTrackerImpl.TrackingState
import engagement.EngagementTrackerImpl.TrackingState.ActiveState
import engagement.EngagementTrackerImpl.TrackingState.ActiveState.Paused
import engagement.EngagementTrackerImpl.TrackingState.ActiveState.Resumed
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class EngagementEnabledConsumer(
    private val tracker: EngagementTrackerImpl,
    private val state: TrackingState
) : Consumer<Boolean> {

    override fun accept(enabled: Boolean) {
        if (enabled) {
            // A null subscription is skipped by the safe call.
            tracker.subscription?.dispose()

            // The captured state must be an active state, or the cast throws.
            val activeState = state as ActiveState
            // A resumed state adds the time since resumedTimeStamp: 5000 ms stored plus 2500 ms
            // gives 7500 ms.
            val engagedTime = when (activeState) {
                is Paused -> activeState.accumulatedTime
                is Resumed ->
                    activeState.accumulatedTime + (tracker.currentTimeFunc() - activeState.resumedTimeStamp)
            }
            // Conversion truncates, so 7500 ms becomes 7 seconds.
            val engagedSeconds = TimeUnit.SECONDS.convert(engagedTime, TimeUnit.MILLISECONDS)

            val builder = tracker.eventProperties?.toBuilder() ?: EventProperties.Builder()

            val pairs = arrayOf<Pair<String, Any>>(
                "completion" to activeState.percentageViewed,
                "engaged_time" to engagedSeconds
            )
            // Each entry's key and value pass through `EventProperties.d` and `e` before the
            // result of `EventProperties.c` is stored under that key.
            val aggregated = EventProperties(
                pairs.map { (key, value) ->
                    EventProperties.d(key)
                    EventProperties.e(value)
                    key to EventProperties.c(value)
                }.toMap()
            )

            tracker.track(
                tracker.completionEventName,
                builder
                    .with("aggregations", EventProperties.b(tracker.engagementEventName to aggregated))
                    .build()
            )
        }
    }
}
