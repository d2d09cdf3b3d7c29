/*
 * Builds the log text on demand when a video tracker stops.
 */
package app.session

internal class VideoStoppedMessage(private val tracker: VideoTracker) : () -> String {
    override fun invoke() = "Video stopped (id: ${tracker.videoId})"
}
