// Stand-in for the Mux Core SDK's events (vendor SDK, served by no registry), under the names the
// player's Mux tracker dispatches: each is a view event of one type, sent as a beacon.
package ym

import wm.MuxEvent
import zm.BandwidthData
import zm.ErrorMetadata
import zm.QueryData
import zm.l_2

class ViewInitEvent(playerData: l_2?) : MuxEvent("viewinit", playerData)
class ViewStartEvent(playerData: l_2?) : MuxEvent("viewstart", playerData)
class ViewEndEvent(playerData: l_2?) : MuxEvent("viewend", playerData)
class PlayEvent(playerData: l_2?) : MuxEvent("play", playerData)
class PlayingEvent(playerData: l_2?) : MuxEvent("playing", playerData)
class PauseEvent(playerData: l_2?) : MuxEvent("pause", playerData)
class PlaybackCompleteEvent(playerData: l_2?) : MuxEvent("ended", playerData)
class SeekStartEvent(playerData: l_2?) : MuxEvent("seeking", playerData)
class SeekEndEvent(playerData: l_2?) : MuxEvent("seeked", playerData)
class BufferStartEvent(playerData: l_2?) : MuxEvent("rebufferstart", playerData)
class BufferEndEvent(playerData: l_2?) : MuxEvent("rebufferend", playerData)
class TimeUpdateEvent(playerData: l_2?) : MuxEvent("timeupdate", playerData)

/** The video rendition (codec, bitrate, size) changed. */
class UserIdStorage(playerData: l_2?) : MuxEvent("renditionchange", playerData)

class AdBreakStartEvent(playerData: l_2?) : MuxEvent("adbreakstart", playerData)

/** The ad break ended. */
class EventBatchMapper(playerData: l_2?) : MuxEvent("adbreakend", playerData)
class AdPlayEvent(playerData: l_2?) : MuxEvent("adplay", playerData)

/** An ad is playing. */
class StreamSegmentReducer(playerData: l_2?) : MuxEvent("adplaying", playerData)
class AdPauseEvent(playerData: l_2?) : MuxEvent("adpause", playerData)
class AdEndedEvent(playerData: l_2?) : MuxEvent("adended", playerData)

/** A network request of the player; [data] describes it. */
open class BandwidthEvent(type: String, playerData: l_2?) : MuxEvent(type, playerData) {
    var data: BandwidthData? = null
    override val details: QueryData? get() = data
}

class BandwidthCompletedEvent(playerData: l_2?) : BandwidthEvent("requestcompleted", playerData)
class BandwidthErrorEvent(playerData: l_2?) : BandwidthEvent("requestfailed", playerData)
class BandwidthCanceledEvent(playerData: l_2?) : BandwidthEvent("requestcanceled", playerData)

/** A playback error, described by [metadata]; its severity is the one written there ("fatal" or not). */
class CompositionLoader(val metadata: ErrorMetadata) : MuxEvent("error", null) {
    enum class Severity { ErrorSeverityWarning, ErrorSeverityFatal }

    var handled = false

    fun severity(): Severity =
        if (metadata["persy"] == "fatal") Severity.ErrorSeverityFatal else Severity.ErrorSeverityWarning

    override val details: QueryData get() = metadata
}
