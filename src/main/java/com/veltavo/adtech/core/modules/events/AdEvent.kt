/*
 * Defines the lifecycle events for linear ads: start, end, click, and the first-quartile, midpoint
 * and third-quartile progress points. Each of the six subclasses pairs an AdEventData, which
 * supplies the ad, the break position, the duration and the playback identifiers, with a
 * StreamEventData that implements the StreamEvent interface by delegation. Because they share the
 * sealed base, the events can be passed wherever a module input event, a coordinator ad event or a
 * stream event is expected, and a when over them can be checked for completeness.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Sealed, so the compiler checks that a when over AdEvent covers every subclass. The subclasses
 * differ only in name and share the same constructor properties and overrides, so adding a
 * lifecycle event means repeating the whole property block.
 */
sealed class AdEvent : ModuleInputEvent(), CoordinatorEvent.AdEvent, StreamEvent {

    /** Linear lifecycle event **/

    data class AdStarted(
        val data: AdEventData,
        val streamEventData: StreamEventData
    ) : AdEvent(), StreamEvent by streamEventData {
        /**
         * Declared in the body rather than the constructor, so name is left out of the generated
         * equals, hashCode, copy and componentN. Two AdStarted values with equal data and
         * streamEventData are therefore equal. Events of different subclasses are never equal,
         * because the generated equals also checks the class.
         */
        override val name: String = "ads-ad-started"

        /**
         * These getters have no backing field and read from data on every access. An explicit
         * override takes precedence over the StreamEvent delegation, so for any of these members
         * that StreamEvent also declares, the value comes from data and not from streamEventData.
         */
        override val ad: LinearAd
            get() = data.ad
        override val adBreak: AdBreak
            get() = data.adBreak
        /**
         * The break index and the in-break index are passed through from data as given, with no
         * range check here.
         */
        override val adBreakIndex: Int
            get() = data.adBreakIndex
        override val adIndexInBreak: Int
            get() = data.adIndexInBreak
        override val clientStreamType: String?
            get() = data.clientStreamType
        override val duration: Playback.Duration
            get() = data.duration
        override val playbackId: String
            get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType
            get() = data.playbackStartedBy
        override val playlistId: String?
            get() = data.playlistId
        override val streamProviderSessionId: String?
            get() = data.streamProviderSessionId
        override val streamType: StreamType
            get() = data.streamType
        override val videoId: String
            get() = data.videoId

        /**
         * Replaces the toString that the data class would generate, so logging shows whatever
         * logAdEvent builds rather than the raw data and streamEventData fields.
         */
        override fun toString() = logAdEvent(this)
    }

    /**
     * Same shape as AdStarted, so equality, copy and delegation follow the same rules described
     * there.
     */
    data class AdEnded(
        val data: AdEventData,
        val streamEventData: StreamEventData
    ) : AdEvent(), StreamEvent by streamEventData {
        /**
         * The six name strings in this file are all distinct, so name alone tells these event
         * kinds apart.
         */
        override val name: String = "ads-ad-ended"

        override val ad: LinearAd
            get() = data.ad
        override val adBreak: AdBreak
            get() = data.adBreak
        override val adBreakIndex: Int
            get() = data.adBreakIndex
        override val adIndexInBreak: Int
            get() = data.adIndexInBreak
        override val clientStreamType: String?
            get() = data.clientStreamType
        override val duration: Playback.Duration
            get() = data.duration
        override val playbackId: String
            get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType
            get() = data.playbackStartedBy
        override val playlistId: String?
            get() = data.playlistId
        override val streamProviderSessionId: String?
            get() = data.streamProviderSessionId
        override val streamType: StreamType
            get() = data.streamType
        override val videoId: String
            get() = data.videoId

        override fun toString() = logAdEvent(this)
    }

    /**
     * Carries the same AdEventData as the progress events, so a click exposes the same ad, break
     * and playback identifiers.
     */
    data class AdClick(
        val data: AdEventData,
        val streamEventData: StreamEventData
    ) : AdEvent(), StreamEvent by streamEventData {
        override val name: String = "ads-click"

        override val ad: LinearAd
            get() = data.ad
        override val adBreak: AdBreak
            get() = data.adBreak
        override val adBreakIndex: Int
            get() = data.adBreakIndex
        override val adIndexInBreak: Int
            get() = data.adIndexInBreak
        override val clientStreamType: String?
            get() = data.clientStreamType
        override val duration: Playback.Duration
            get() = data.duration
        override val playbackId: String
            get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType
            get() = data.playbackStartedBy
        override val playlistId: String?
            get() = data.playlistId
        override val streamProviderSessionId: String?
            get() = data.streamProviderSessionId
        override val streamType: StreamType
            get() = data.streamType
        override val videoId: String
            get() = data.videoId

        override fun toString() = logAdEvent(this)
    }

    /**
     * Constructing a quartile event checks neither the playback position nor the order of the
     * events. The class only carries the data it is given, so a consumer cannot rely on it to
     * prove the first quartile came before the midpoint.
     */
    data class AdFirstQuartile(
        val data: AdEventData,
        val streamEventData: StreamEventData
    ) : AdEvent(), StreamEvent by streamEventData {
        override val name: String = "ads-firstquartile"

        override val ad: LinearAd
            get() = data.ad
        override val adBreak: AdBreak
            get() = data.adBreak
        override val adBreakIndex: Int
            get() = data.adBreakIndex
        override val adIndexInBreak: Int
            get() = data.adIndexInBreak
        override val clientStreamType: String?
            get() = data.clientStreamType
        override val duration: Playback.Duration
            get() = data.duration
        override val playbackId: String
            get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType
            get() = data.playbackStartedBy
        override val playlistId: String?
            get() = data.playlistId
        override val streamProviderSessionId: String?
            get() = data.streamProviderSessionId
        override val streamType: StreamType
            get() = data.streamType
        override val videoId: String
            get() = data.videoId

        override fun toString() = logAdEvent(this)
    }

    data class AdMidPoint(
        val data: AdEventData,
        val streamEventData: StreamEventData
    ) : AdEvent(), StreamEvent by streamEventData {
        override val name: String = "ads-midpoint"

        override val ad: LinearAd
            get() = data.ad
        override val adBreak: AdBreak
            get() = data.adBreak
        override val adBreakIndex: Int
            get() = data.adBreakIndex
        override val adIndexInBreak: Int
            get() = data.adIndexInBreak
        override val clientStreamType: String?
            get() = data.clientStreamType
        override val duration: Playback.Duration
            get() = data.duration
        override val playbackId: String
            get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType
            get() = data.playbackStartedBy
        override val playlistId: String?
            get() = data.playlistId
        override val streamProviderSessionId: String?
            get() = data.streamProviderSessionId
        override val streamType: StreamType
            get() = data.streamType
        override val videoId: String
            get() = data.videoId

        override fun toString() = logAdEvent(this)
    }

    data class AdThirdQuartile(
        val data: AdEventData,
        val streamEventData: StreamEventData
    ) : AdEvent(), StreamEvent by streamEventData {
        /**
         * The quartile and midpoint names join their words without a hyphen, unlike ads-ad-started
         * and ads-ad-ended, so any code matching on name must use the exact strings.
         */
        override val name: String = "ads-thirdquartile"

        override val ad: LinearAd
            get() = data.ad
        override val adBreak: AdBreak
            get() = data.adBreak
        override val adBreakIndex: Int
            get() = data.adBreakIndex
        override val adIndexInBreak: Int
            get() = data.adIndexInBreak
        override val clientStreamType: String?
            get() = data.clientStreamType
        override val duration: Playback.Duration
            get() = data.duration
        override val playbackId: String
            get() = data.playbackId
        override val playbackStartedBy: PlaybackStartType
            get() = data.playbackStartedBy
        override val playlistId: String?
            get() = data.playlistId
        override val streamProviderSessionId: String?
            get() = data.streamProviderSessionId
        override val streamType: StreamType
            get() = data.streamType
        override val videoId: String
            get() = data.videoId

        override fun toString() = logAdEvent(this)
    }
}
