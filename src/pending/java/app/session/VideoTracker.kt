/*
 * Tracks one video view by giving it a random id and a CtvViewTracker built with the expected
 * duration and the current state. The view becomes the component's only active video tracker.
 * Tracking events and stopping are each timed under their own metric, and both run inside the
 * session.
 */
package app.session

import android.net.Uri
import com.permutive.android.EventProperties
import engagement.CtvViewTracker
import engagement.EngagementTracker
import metrics.MetricName
import java.util.UUID

internal class VideoTracker(
    val component: MediaComponent,
    name: String,
    contentUrl: Uri,
    referrer: Uri,
    properties: EventProperties?,
    expectedDurationMs: Long
) : EngagementTracker {

    val videoId: String = UUID.randomUUID().toString()
    val viewTracker = with(component) {
        CtvViewTracker(
            videoId,
            trackerFactory,
            engine,
            name,
            contentUrl,
            referrer,
            stateStore.currentState(),
            userStore,
            properties,
            expectedDurationMs,
            System::currentTimeMillis
        )
    }

    init {
        with(component) {
            // Locking the component keeps replacement from interleaving with VideoTrackerRemover's
            // clearing. Any existing tracker is stopped and a warning is logged before it is
            // overwritten.
            synchronized(component) {
                videoTracker?.stop()
                if (videoTracker != null) {
                    logger.warn(null, VideoTrackerReplacedMessage)
                }
                videoTracker = viewTracker
            }

            // Creating the tracker is itself logged as a CTVVideoview event.
            logger.info(null, VideoEventMessage(videoId, "CTVVideoview", properties))
            resetSession()
        }
    }

    override fun trackEvent(eventName: String, properties: EventProperties?) {
        with(component) {
            taskQueue.trackTime(MetricName.TRACK_EVENT_MEDIA_TRACKER) {
                runInSession(VideoEventLambda(this@VideoTracker, eventName, properties))
            }
        }
    }

    override fun stop() {
        with(component) {
            taskQueue.trackTime(MetricName.STOP_MEDIA_TRACKER) {
                logger.info(null, VideoStoppedMessage(this@VideoTracker))

                // The remover stops the view and clears the slot only while it still holds this
                // view.
                runInSession(VideoTrackerRemover(component, this@VideoTracker))
            }
        }
    }
}
