/*
 * Starts one pageview by giving it a random page id and building a PageviewTracker from the
 * component's factory, engine, current session state and user store. Construction installs it as
 * the component's only active page tracker. Closing is timed under its own metric and passes
 * removal to the session through PageTrackerRemover.
 */
package app.session

import android.net.Uri
import com.permutive.android.EventProperties
import engagement.PageTrackerApi
import engagement.PageviewTracker
import java.util.UUID
import metrics.MetricName

internal class PageTracker(val component: SdkComponents, name: String, contentUrl: Uri, referrer: Uri, properties: EventProperties?) : PageTrackerApi {

    val pageId: String = UUID.randomUUID().toString()
    val pageviewTracker: PageviewTracker = with(component) {
        PageviewTracker(
            pageId,
            trackerFactory,
            engine,
            name,
            contentUrl,
            referrer,
            sessionManager.currentState(),
            userStore,
            properties,
            System::currentTimeMillis
        )
    }

    init {
        with(component) {
            // The component is locked here, so the old tracker is closed and a warning is logged
            // before it is overwritten. Without this step an earlier pageview would stay open.
            synchronized(this) {
                pageTracker?.close()

                if (pageTracker != null) {
                    logger.warn(null, PageTrackerReplacedMessage)
                }

                pageTracker = pageviewTracker
            }

            logger.info(null, PageEventMessage(pageId, properties))
            resetSession()
        }
    }

    override fun close() {
        with(component) {
            taskQueue.trackTime(MetricName.CLOSE_PAGE_TRACKER) {
                logger.info(null, PageStoppedMessage(this@PageTracker))

                // Removal runs inside the session, not directly on the caller.
                runInSession(PageTrackerRemover(component, this@PageTracker))
            }
        }
    }
}
