/*
 * Turns player happenings into event objects that are both module input and coordinator events.
 * Every subclass wraps two records: PlaybackEventData holds per-playback settings and
 * StreamEventData holds timing. The interface properties read through to these records on each
 * access rather than storing copies. Ten subclasses also carry a stored TimelineContext through
 * TimelineContextStreamEvent, and several add their own fields, such as seek targets, a range or a
 * volume level. Each subclass fixes a name tag and overrides toString, mostly by calling
 * logStreamEvent and appending its own extras.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ObstructingView
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.PlayerEventInitiator
import com.veltavo.adtech.core.models.StreamType

/**
 * Being sealed, every subclass is known to the compiler, so a when over PlaybackEvent with no else
 * branch is exhaustive and must be extended whenever a subclass is added. The base class holds no
 * state. Each subclass declares the full set of overrides itself, so a new abstract member on any
 * of the four parent types has to be implemented in all 22 subclasses.
 */
sealed class PlaybackEvent : ModuleInputEvent(), CoordinatorEvent.PlaybackEvent,
    StreamEvent, CoordinatorEventWithStreamState {

    /**
     * Carries the views reported as obstructing alongside the shared playback and timing records.
     * Generated equals and hashCode use all three constructor values. Two events with identical
     * data and timing but differently ordered obstruction lists are therefore unequal.
     */
    data class AdObstructingChange(val data: PlaybackEventData,
                                   val streamEventData: StreamEventData,
                                   val obstructions: List<ObstructingView>) : PlaybackEvent() {
        /**
         * The tag is a fixed string per subclass. It is not a constructor parameter, so it plays
         * no part in equals, hashCode or copy. It is the first argument passed to logStreamEvent.
         */
        override val name: String get() = "adobstructingchange"
        /**
         * From here down, each property is a getter with no backing field, so every read goes back
         * to data or streamEventData at that moment. The same forwarding pattern is repeated in
         * every subclass below.
         */
        override val audioLanguage: String get() = data.audioLanguage
        /**
         * clientStreamType, playlistId and streamProviderSessionId are nullable and forwarded as
         * they are, so a null in data reaches readers unchanged.
         */
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        /**
         * time and triggerTime are the only values taken from streamEventData. time is a
         * StreamTime exposing streamPosition and contentPosition, which the seek events print
         * directly, while triggerTime is a Playback.Position.
         */
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String {
            // Appends only the number of obstructions, never the views themselves. A list of three
            // views adds " size: 3", and an empty list adds " size: 0".
            return "${logStreamEvent(name, this)} size: ${obstructions.size}"
        }
    }

    /**
     * Has no field of its own for the changed language. The value reported as audioLanguage is
     * whatever data holds, so data must already contain the new language when this event is built.
     */
    data class AudioLanguageChange(val data: PlaybackEventData,
                                   val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "audiolanguagechange"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * With data.audioLanguage equal to "es", the suffix after the logStreamEvent text reads "
         * audio language: es".
         */
        override fun toString(): String = logStreamEvent(name, this) + " audio language: " + audioLanguage
    }

    /**
     * One of the ten subclasses that also implement TimelineContextStreamEvent. Unlike the
     * forwarded properties, timelineContext is a stored constructor value. It is therefore fixed
     * at creation and included in equality and copy.
     */
    data class Buffered(val data: PlaybackEventData,
                        val streamEventData: StreamEventData,
                        override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "buffered"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * Adds nothing to the logStreamEvent text, so in log output this event is told apart only
         * by its tag.
         */
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Same shape as Buffered, including the stored timelineContext. The generated equals also
     * checks the class, so a Buffering never equals a Buffered built from the same three values.
     */
    data class Buffering(val data: PlaybackEventData,
                         val streamEventData: StreamEventData,
                         override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "buffering"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Like AudioLanguageChange, carries the changed caption settings only inside data, reached
     * through closedCaptions.
     */
    data class ClosedCaptionsChange(val data: PlaybackEventData,
                                    val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "closedcaptionschange"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String {
            // Reads enabled and languageCode from the forwarded settings, each access going back
            // to data.closedCaptions. For settings enabled with code "fr", the suffix is "
            // enabled: true language: fr".
            return "${logStreamEvent(name, this)} enabled: ${closedCaptions.enabled} " +
                    "language: ${closedCaptions.languageCode}"
        }
    }

    /**
     * Has no fields beyond the two shared records and no timeline context. It reports only the
     * playback metadata and timing captured when it was created.
     */
    data class ContentEnded(val data: PlaybackEventData,
                            val streamEventData: StreamEventData) : PlaybackEvent() {
        /**
         * content-started, stream-ended, stream-started and player-error also use hyphenated tags,
         * while the other tags are run-together words. toString passes this string as is to
         * logStreamEvent, so changing it changes the logged text.
         */
        override val name: String get() = "content-ended"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Built like ContentEnded. Neither class implements TimelineContextStreamEvent, so code that
     * needs a TimelineContext cannot obtain one from either event.
     */
    data class ContentStarted(val data: PlaybackEventData,
                              val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "content-started"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * The class is named Ended but its tag is stream-ended, which keeps it distinct in logs from
     * content-ended. Search by the string when tracing log lines back to this class.
     */
    data class Ended(val data: PlaybackEventData,
                     val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "stream-ended"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Carries no error details of its own. PlayerErrored, by contrast, adds a position and a
     * PlayerError, and uses the tag player-error instead of error.
     */
    data class Error(val data: PlaybackEventData,
                     val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "error"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Implements TimelineContextStreamEvent, so a timeline context travels with this event,
     * whereas Started and Ended carry none.
     */
    data class Exit(val data: PlaybackEventData,
                    val streamEventData: StreamEventData,
                    override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "exit"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * The new full-screen state is read from data.isFullScreen. There is no separate flag, so data
     * must already reflect the change when this event is created.
     */
    data class FullScreenChange(val data: PlaybackEventData,
                                val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "fullscreenchange"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * Prints the forwarded flag after the logStreamEvent text, for example " full screen:
         * true".
         */
        override fun toString(): String = "${logStreamEvent(name, this)} full screen: $isFullScreen"
    }

    /**
     * Pause and Play take identical constructor types and both store a timelineContext. Only the
     * class, which equals checks, and the tag tell them apart.
     */
    data class Pause(val data: PlaybackEventData,
                     val streamEventData: StreamEventData,
                     override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "pause"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Constructed exactly like Pause, so the compiler will not catch a creation site that builds
     * one where the other was meant.
     */
    data class Play(val data: PlaybackEventData,
                    val streamEventData: StreamEventData,
                    override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "play"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Adds position and playerError to the shared records. position is stored separately from the
     * forwarded time and triggerTime, so the three can hold different values, and nothing here
     * relates them. Equality covers all four constructor values.
     */
    data class PlayerErrored(val data: PlaybackEventData,
                             val streamEventData: StreamEventData,
                             val position: Playback.Position,
                             val playerError: PlayerError) : PlaybackEvent() {
        override val name: String get() = "player-error"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * Appends PlayerError's own toString directly after the logStreamEvent text. The template
         * "$playerError" is equivalent to calling playerError.toString().
         */
        override fun toString(): String = logStreamEvent(name, this) + "$playerError"
    }

    /**
     * Stores a timelineContext like the other timeline events. Its toString adds nothing, so the
     * log line holds only what logStreamEvent derives from the event.
     */
    data class Progress(val data: PlaybackEventData,
                        val streamEventData: StreamEventData,
                        override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "progress"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Carries two destinations, seekDestination and seekContentDestination, plus a
     * seekDestinationTimelineContext and the initiator. These come on top of the timelineContext
     * required by TimelineContextStreamEvent. Only timelineContext is reachable through that
     * interface; code holding the interface type must cast to SeekRequest to read the destination
     * fields. All seven constructor values take part in equality and copy.
     */
    data class SeekRequest(val data: PlaybackEventData,
                           val streamEventData: StreamEventData,
                           val seekDestination: Playback.Position,
                           val seekContentDestination: Playback.Position,
                           val seekDestinationTimelineContext: TimelineContext,
                           val seekInitiator: PlayerEventInitiator,
                           override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent
    {
        override val name: String get() = "seekrequest"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen

        // Builds its own text instead of calling logStreamEvent. The StreamTime and SeekStart
        // labels both print time.streamPosition, and SeekEnd prints seekDestination.
        // seekContentDestination, seekInitiator and both timeline contexts do not appear.
        override fun toString(): String {
            return "$name" +
                    "StreamTime: ${time.streamPosition} " +
                    "| ContentTime: ${time.contentPosition} | " +
                    "SeekStart: ${time.streamPosition} | " +
                    "SeekEnd: $seekDestination"
        }
    }

    /**
     * startTime and endTime are stored exactly as given, with no check here that startTime comes
     * before endTime. They are independent of the forwarded time and triggerTime.
     */
    data class SeekableRange(val data: PlaybackEventData,
                             val streamEventData: StreamEventData,
                             val startTime: Playback.Position,
                             val endTime: Playback.Position,
                             override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "seekablerange"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * Also skips logStreamEvent. It prints the current stream and content positions from time,
         * then the range, each value in its own toString form, as in "seekablerange | StreamTime:
         * … | ContentTime: … | StartTime: … | EndTime: …".
         */
        override fun toString(): String {
            return "$name | StreamTime: ${time.streamPosition} | " +
                    "ContentTime: ${time.contentPosition} | StartTime: $startTime | EndTime: $endTime"
        }
    }

    /**
     * Unlike SeekRequest, holds no destination of its own. All position information comes from
     * streamEventData through time and triggerTime.
     */
    data class Seeked(val data: PlaybackEventData,
                      val streamEventData: StreamEventData,
                      override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "seeked"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * Prints time.streamPosition under both the StreamTime and SeekEnd labels, with
         * time.contentPosition between them. The string ends with a trailing space.
         */
        override fun toString(): String { return "$name | StreamTime: ${time.streamPosition} | " +
                "ContentTime: ${time.contentPosition} | " +
                "SeekEnd: ${time.streamPosition} "
        }
    }

    /**
     * Unlike SeekRequest, SeekableRange and Seeked, logs through logStreamEvent with nothing
     * added, so its line carries no seek positions of its own.
     */
    data class Seeking(val data: PlaybackEventData,
                       val streamEventData: StreamEventData,
                       override val timelineContext: TimelineContext) : PlaybackEvent(), TimelineContextStreamEvent {
        override val name: String get() = "seeking"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String {
            return logStreamEvent(name, this)
        }
    }

    /**
     * The tag stream-started pairs with Ended's stream-ended. Neither event stores a timeline
     * context, so everything they report comes from the two shared records.
     */
    data class Started(val data: PlaybackEventData,
                       val streamEventData: StreamEventData) : PlaybackEvent() {
        override val name: String get() = "stream-started"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * Carries its own resolution and bitRate, separate from the forwarded videoResolution, which
     * still reads data.videoResolution. The two Dims values can differ, so code after the reported
     * quality must read resolution. bitRate is a plain Int with no unit or range enforced here.
     */
    data class StreamQualityChange(val data: PlaybackEventData,
                                   val streamEventData: StreamEventData,
                                   val resolution : Dims,
                                   val bitRate : Int) : PlaybackEvent() {
        override val name: String get() = "qualitychange"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        /**
         * Logs only the logStreamEvent text. resolution and bitRate take part in equality but are
         * not printed.
         */
        override fun toString(): String = logStreamEvent(name, this)
    }

    /**
     * level is stored as a Float with no bounds check here, so negative values or values above 1
     * are accepted, and they take part in equality.
     */
    data class VolumeChange(val data: PlaybackEventData,
                            val streamEventData: StreamEventData,
                            val level: Float) : PlaybackEvent() {
        override val name: String get() = "volumechange"
        override val audioLanguage: String get() = data.audioLanguage
        override val clientStreamType: String? get() = data.clientStreamType
        override val closedCaptions: ClosedCaptionSettings get() = data.closedCaptions
        override val playbackId: String get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType get() = data.playbackStartedBy
        override val playlistId: String? get() = data.playlistId
        override val streamProviderSessionId: String? get() = data.streamProviderSessionId
        override val streamType: StreamType get() = data.streamType
        override val time: StreamTime get() = streamEventData.time
        override val triggerTime: Playback.Position get() = streamEventData.triggerTime
        override val videoId: String get() = data.videoId
        override val videoResolution: Dims get() = data.videoResolution
        override val isFullScreen: Boolean get() = data.isFullScreen
        override fun toString(): String {
            // Appends the Float in its default form. A level of 0.5f prints " volume level: 0.5",
            // and 1f prints " volume level: 1.0".
            return "${logStreamEvent(name, this)} volume level: $level"
        }
    }
}
