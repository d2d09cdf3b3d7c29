package engagement

import com.permutive.android.EventProperties
import com.permutive.android.event.api.model.ClientInfo
import io.reactivex.Single

/**
 * Here userId (the completion event name) comes before sessionId (the engagement event name), the
 * reverse of the tracker's own order; named arguments keep them matched.
 */
internal class TrackerConstructor :
    Function10<Single<Boolean>, String, String, String, ClientInfo, EventTracker, Single<Long>, ViewId, EventProperties?, () -> Long, EngagementTrackerImpl> {
    override fun invoke(
        sdkEnabled: Single<Boolean>,
        event: String,
        userId: String,
        sessionId: String,
        clientInfo: ClientInfo,
        tracker: EventTracker,
        eventInterval: Single<Long>,
        sourceId: ViewId,
        properties: EventProperties?,
        clock: () -> Long,
    ): EngagementTrackerImpl =
        EngagementTrackerImpl(
            engagementEnabled = sdkEnabled,
            eventName = event,
            engagementEventName = sessionId,
            completionEventName = userId,
            clientInfo = clientInfo,
            tracker = tracker,
            eventInterval = eventInterval,
            sourceId = sourceId.s,
            eventProperties = properties,
            currentTimeFunc = clock,
        )
}
