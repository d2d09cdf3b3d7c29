/*
 * Builds the log text for a video event on demand. The text shows the video id, the event name and
 * a properties line.
 */
package app.session

import com.permutive.android.EventProperties

internal class VideoEventMessage(private val videoId: String, private val eventName: String, private val properties: EventProperties?) : () -> String {
    override fun invoke() =
        """
                           |Video event tracked (id: $videoId)
                           |name: $eventName
                           |${properties?.let { "properties: $properties" }}
        """.trimMargin()
}
