/*
 * A session step that logs a video event and resets the session. It then passes the event name and
 * properties to the tracker's CtvViewTracker.
 */
package app.session

import com.permutive.android.EventProperties

internal class VideoEventLambda(private val tracker: VideoTracker, private val eventName: String, private val properties: EventProperties?) : (SessionScope) -> Unit {
    override fun invoke(scope: SessionScope) {
        with(tracker.component) {
            logger.info(null, VideoEventMessage(tracker.videoId, eventName, properties))
            resetSession()

            tracker.viewTracker.track(eventName, properties)
        }
    }
}
