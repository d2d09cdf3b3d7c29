/*
 * Dispatches RxJava consumer callbacks by the integer `kind`, and the `captured` object is cast to
 * what each body needs. Kind 0 reports engaged time for completed engagement intervals and records
 * the interval count in a resumed tracker state. Kind 1 passes items to the remote player status
 * handler. Any other kind goes to the playback quality provider.
 */
package engagement

import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.utils.PlaybackQualityProvider
import com.permutive.android.EventProperties
import io.reactivex.functions.Consumer
import playerevents.EventHandler

// [kind] selects which consumer body runs; [captured] is the object that consumer works on.
class EventConsumer2(
    val kind: Int,
    val captured: Any
) : Consumer<Any> {

    override fun accept(item: Any) {
        when (kind) {
            0 -> {
                val tracker = captured as EngagementTrackerImpl
                val (intervals, engagementEventInterval) = item as Pair<*, *>
                // Accepts any numeric count, such as an Int or a Long, by widening it to Long.
                val intervalCount = (intervals as Number).toLong()
                // Engaged time is the interval length times the count; for example an interval of
                // 10000 and a count of 3 give 30000.
                tracker.eventTracker.track(
                    tracker.engagementEventName,
                    EventProperties.b("engaged_time" to (engagementEventInterval as Long) * intervalCount),
                    tracker.clientInfo,
                    tracker.viewId,
                    EventTrackingMode.EDGE_ONLY
                )
                val state = tracker.state
                // Only a resumed state records the count; any other state is left unchanged.
                if (state is EngagementTrackerImpl.TrackingState.ActiveState.ResumedState) {
                    tracker.state = tracker.updateState(state, eventCount = intervalCount)
                }
            }
            1 -> RemotePlayerStatusHandler.handleStatus(captured as EventHandler, item)
            else -> PlaybackQualityProvider.handleQuality(captured as EventHandler, item)
        }
    }
}
