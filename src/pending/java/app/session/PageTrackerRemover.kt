/*
 * A session step that resets the session, closes this tracker's pageview and then clears the
 * component's active page tracker.
 */
package app.session

internal class PageTrackerRemover(private val component: SdkComponents, private val tracker: PageTracker) : (SessionScope) -> Unit {
    override fun invoke(scope: SessionScope) {
        with(component) {
            resetSession()

            tracker.pageviewTracker.close()

            synchronized(component) {
                // The tracker is cleared only if it is still this one, because a newer PageTracker
                // may already have replaced it.
                if (tracker.pageviewTracker == pageTracker) {
                    pageTracker = null
                }
            }
        }
    }
}
