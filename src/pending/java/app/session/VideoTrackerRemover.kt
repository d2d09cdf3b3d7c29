/*
 * A session step that resets the session, stops this tracker's view and then clears the
 * component's active video tracker.
 */
package app.session

internal class VideoTrackerRemover(private val component: MediaComponent, private val tracker: VideoTracker) : (SessionScope) -> Unit {
    override fun invoke(scope: SessionScope) {
        with(component) {
            resetSession()

            tracker.viewTracker.stop()

            synchronized(component) {
                // The tracker is cleared only if it is still this view, because a newer
                // VideoTracker may already have replaced it.
                if (tracker.viewTracker == videoTracker) {
                    videoTracker = null
                }
            }
        }
    }
}
