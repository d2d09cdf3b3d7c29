// Stand-in for the Mux Core SDK's playback events (video-analytics vendor SDK, not served), under the
// minified names the tracker uses (some readable names here are labels of other events: StreamSegmentReducer
// is the ad-playing event, EventBatchMapper the ad-break end, UserIdStorage the rendition change,
// CompositionLoader the error). Each event names the beacon event it becomes.
package ym

import wm.MuxEvent
import zm.BandwidthData
import zm.ErrorMetadata
import zm.l_2

class AdBreakStartEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "adbreakstart" }
class AdEndedEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "adended" }
class AdPauseEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "adpause" }
class AdPlayEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "adplay" }
class StreamSegmentReducer(playerData: l_2?) : MuxEvent(playerData) { override val type = "adplaying" }
class EventBatchMapper(playerData: l_2?) : MuxEvent(playerData) { override val type = "adbreakend" }
class BufferEndEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "rebufferend" }
class BufferStartEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "rebufferstart" }
class PauseEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "pause" }
class PlayEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "play" }
class PlayingEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "playing" }
class PlaybackCompleteEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "ended" }
class SeekEndEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "seeked" }
class SeekStartEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "seeking" }
class TimeUpdateEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "timeupdate" }
class UserIdStorage(playerData: l_2?) : MuxEvent(playerData) { override val type = "renditionchange" }
class ViewEndEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "viewend" }
class ViewInitEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "viewinit" }
class ViewStartEvent(playerData: l_2?) : MuxEvent(playerData) { override val type = "viewstart" }

/** A network request's outcome; [data] holds the request's fields. */
abstract class BandwidthEvent(playerData: l_2?) : MuxEvent(playerData) { var data: BandwidthData? = null }

class BandwidthCompletedEvent(playerData: l_2?) : BandwidthEvent(playerData) { override val type = "requestcompleted" }
class BandwidthErrorEvent(playerData: l_2?) : BandwidthEvent(playerData) { override val type = "requestfailed" }
class BandwidthCanceledEvent(playerData: l_2?) : BandwidthEvent(playerData) { override val type = "requestcanceled" }

/** A playback error; its severity is the metadata's "persy" field. */
class CompositionLoader(val metadata: ErrorMetadata) : MuxEvent(null) {
    override val type = "error"
    var handled = false

    fun severity(): Severity = if (metadata["persy"] == "fatal") Severity.ErrorSeverityFatal else Severity.ErrorSeverityWarning

    enum class Severity { ErrorSeverityWarning, ErrorSeverityFatal }
}
