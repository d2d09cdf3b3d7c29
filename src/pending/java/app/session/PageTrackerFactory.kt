/*
 * Defers creating a PageTracker until it is invoked. Creation replaces the active page tracker,
 * logs the pageview and resets the session.
 */
package app.session

import android.net.Uri
import com.permutive.android.EventProperties

internal class PageTrackerFactory(
    private val component: SdkComponents,
    private val name: String,
    private val contentUrl: Uri,
    private val referrer: Uri,
    private val properties: EventProperties?
) : () -> Any {
    override fun invoke(): Any = PageTracker(component, name, contentUrl, referrer, properties)
}
