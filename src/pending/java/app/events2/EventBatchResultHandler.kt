/*
 * Applies one combined fetch result to the segment processor, the sync engine, the event DAO and
 * the latest-fetched-time store. The input is a seven-field tuple: user and session ids, a
 * user-changed flag, the user's events, a tag map, lookalike data, an online flag and a maximum
 * cached event count. Both branches end by inserting the unprocessed events with that maximum and
 * saving the latest fetched event time for the user.
 */
package app.events2

import com.permutive.android.engine.model.LookalikeData
import engine.SyncEngine
import event.EventEntityMapper
import metrics.Metric
import tuple.Tuple7
import xu.g_2

internal class EventBatchResultHandler(private val owner: EventRepository, private val engine: SyncEngine) : g_2<Any?> {
    override fun accept(o: Any?) {
        val latestFetchedEventTimeRepository = owner.latestFetchedEventTimeRepository
        val eventDao = owner.eventDao
        val logger = owner.logger
        val segmentEventProcessor = owner.segmentEventProcessor

        val tuple = o as Tuple7<*, *, *, *, *, *, *>
        val userIdAndSessionId = tuple.a as UserIdAndSessionId
        val userHasChanged = tuple.b as Boolean
        val userEvents = tuple.c as EventRepository.UserEvents
        val tagsByKey = tuple.d as Map<*, *>
        val lookalikeData = tuple.e as LookalikeData
        val isOnline = tuple.f as Boolean
        val maxCachedEvents = tuple.g as Int

        val cached = userEvents.cached
        val latestFetchedEventTime = userEvents.latestFetchedEventTime
        val unprocessed = userEvents.unprocessed

        // For a changed user, the cached events are replayed in full. They go to the segment
        // processor, are mapped to tracked events and logged, and then feed the timed segments
        // update task along with the tags, lookalike data and maximum. Metrics are flushed before
        // the connectivity metric is added.
        if (userHasChanged) {
            val metricReporter = owner.metricTracker
            val userId = userIdAndSessionId.userId
            segmentEventProcessor.processEvents(userId, cached.asSequence())
            val list = cached.asSequence().map(TrackedEventMapper).toList()
            logger.log(null, EventFetcherUpdateLog(0, list))
                metricReporter.trackTime(UserSegmentsUpdateTask(
                    engine,
                    userIdAndSessionId,
                    list,
                    tagsByKey,
                    owner,
                    lookalikeData,
                    maxCachedEvents), TimestampFormatter)
            metricReporter.flush()
            val connectivityMetric = Metric.MetricFactory.createConnectivityMetric(isOnline)
            metricReporter.trackMetric(connectivityMetric)
            eventDao.insertEvents(maxCachedEvents, *unprocessed.toTypedArray())
            latestFetchedEventTimeRepository.setLatestFetchedEventTime(userIdAndSessionId.userId, latestFetchedEventTime)
        } else {
            // For the same user, only the unprocessed events are handled: they go to the segment
            // processor and are then converted one by one into engine events for a query update
            // under the current session id.
            logger.log(null, EventFetcherSessionLogMessage)
            val userId = userIdAndSessionId.userId
            segmentEventProcessor.processEvents(userId, unprocessed.asSequence())
            val id = userIdAndSessionId.sessionId
            val engineEvents = ArrayList<Any?>()
            for (event in unprocessed) {
                engineEvents.add(EventEntityMapper.toEngineEvent(event))
            }
            engine.updateQuery(userId, id, engineEvents)
            eventDao.insertEvents(maxCachedEvents, *unprocessed.toTypedArray())
            latestFetchedEventTimeRepository.setLatestFetchedEventTime(userId, latestFetchedEventTime)
        }
    }
}
