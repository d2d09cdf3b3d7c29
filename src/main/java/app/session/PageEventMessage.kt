/*
 * Builds the log text for a tracked pageview on demand. The text shows the page id, a fixed
 * Pageview name and the properties line.
 */
package app.session

import com.permutive.android.EventProperties

internal class PageEventMessage(private val pageId: String, private val properties: EventProperties?) : () -> String {
    override fun invoke() =
        """
                           |Page event tracked (id: $pageId)
                           |name: Pageview
                           |${properties?.let { "properties: $properties" }}
        """.trimMargin()
}
