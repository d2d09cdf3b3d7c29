/*
 * Builds the log text on demand when a page tracker stops.
 */
package app.session

internal class PageStoppedMessage(private val tracker: PageTracker) : () -> String {
    override fun invoke() = "Page stopped (id: ${tracker.pageId})"
}
