/*
 * Applies one assembled sync state to the engine while recording metrics. It unpacks the Tuple7
 * and times the engine update under SyncTimeMetric. It then records the network status and
 * refreshes metrics. Both the initial fetch and script-change syncs pass through here.
 */
package engine

import arrow.core.Tuple7
import com.permutive.android.engine.model.Event
import com.permutive.android.engine.model.LookalikeData
import app.events2.UserIdAndSessionId
import io.reactivex.functions.Consumer
import metrics.Metric

internal class SyncStateConsumer(private val manager: StateSyncManager, private val engine: SyncEngine) :
    Consumer<Tuple7<String, UserIdAndSessionId, List<Event>, Map<String, List<String>>, LookalikeData, Boolean, Int>> {

    override fun accept(
        state: Tuple7<String, UserIdAndSessionId, List<Event>, Map<String, List<String>>, LookalikeData, Boolean, Int>
    ) {
        val (script, userIdAndSessionId, events, thirdPartyData, lookalikeData, isOnline, eventsCacheSizeLimit) = state
        val metricTracker = manager.metricTracker
        // The state update runs inside trackTime, so it is both executed and timed. The online
        // flag goes only into a metric and never to the engine.
        metricTracker.trackTime(
            EngineStateUpdate(
                engine,
                userIdAndSessionId,
                script,
                manager,
                events,
                thirdPartyData,
                lookalikeData,
                eventsCacheSizeLimit
            ),
            SyncTimeMetric
        )
        metricTracker.trackMetric(Metric.networkStatus(isOnline))
        metricTracker.updateMetrics()
    }
}
