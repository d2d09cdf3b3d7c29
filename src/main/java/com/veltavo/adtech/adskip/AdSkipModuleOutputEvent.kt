package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackPosition
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ForcedSeekToOutputEvent
import com.veltavo.adtech.core.modules.events.SeekToOutputEvent
import com.veltavo.adtech.core.modules.events.SetTriggerTimeCutoff

/**
 * Sealed, so a when over these events can be exhaustive without an else branch.
 */
sealed class AdSkipModuleOutputEvent : AdModuleEvent {

    data class EmptyAdBreakCouldHavePlayed(
        val adBreakIndex: Int
    ) : AdSkipModuleOutputEvent()

    /**
     * Seeking to this position is allowed.
     */
    data class SeekToAllowed(
        override val streamPosition: PlaybackPosition
    ) : AdSkipModuleOutputEvent(), SeekToOutputEvent, DelayTriggerTimeCutoff {
        /**
         * The cap is fixed at null for plain and skip seeks; only the ad-break-forcing seeks
         * supply one.
         */
        override val triggerTimeCap: Playback.Position? = null
    }

    /**
     * Seeking to this position is allowed, and involved skipping an ad break.
     */
    data class SeekToSkipAdBreak(
        override val streamPosition: PlaybackPosition
    ) : AdSkipModuleOutputEvent(), SeekToOutputEvent, DelayTriggerTimeCutoff {
        override val triggerTimeCap: Playback.Position? = null
    }

    /**
     * Seeking to this position is allowed, and involved forcing viewing a different ad break.
     */
    data class SeekToWatchDifferentAdBreak(
        override val streamPosition: PlaybackPosition,
        override val triggerTimeCap: Playback.Position?
    ) : AdSkipModuleOutputEvent(), SeekToOutputEvent, ForcedSeekToOutputEvent, DelayTriggerTimeCutoff {
        /**
         * Both ad-break-forcing seeks set this to true and take their cap from the caller.
         */
        override val startsOutOfOrderPlayback = true
    }

    /**
     * Seeking to this position is allowed, and involved forcing viewing the current ad break.
     */
    data class SeekToForceWatchAdBreak(
        override val streamPosition: PlaybackPosition,
        override val triggerTimeCap: Playback.Position?
    ) : AdSkipModuleOutputEvent(), SeekToOutputEvent, ForcedSeekToOutputEvent, DelayTriggerTimeCutoff {
        override val startsOutOfOrderPlayback = true
    }

    /**
     * Every allowed seek implements DelayTriggerTimeCutoff; SeekToNotAllowed is the only seek
     * outcome without it.
     */
    data class SeekToReturn(
        override val streamPosition: PlaybackPosition
    ) : AdSkipModuleOutputEvent(), SeekToOutputEvent, ForcedSeekToOutputEvent, DelayTriggerTimeCutoff {
        /**
         * The only forced seek that does not start out-of-order playback, and the only forced one
         * whose cap is fixed at null.
         */
        override val startsOutOfOrderPlayback: Boolean = false
        override val triggerTimeCap: Playback.Position? = null
    }

    /**
     * Seeking to this position is not allowed.
     */
    data class SeekToNotAllowed(
        override val streamPosition: PlaybackPosition
    ) : AdSkipModuleOutputEvent(), SeekToOutputEvent

    /**
     * Sets the trigger time cap to apply after a seek.
     */
    data class TriggerTimeCapAfterSeeked(
        override val triggerTimeCap: Playback.Position? = null
    ) : AdSkipModuleOutputEvent(), SetTriggerTimeCutoff

    /**
     * Signal that the code will skip streams to a position.
     */
    data class WillSkipAroundStream(
        override val triggerTimeCap: Playback.Position?,
        val positionToSeekTo: Playback.Position,
        val triggerTimeCapAfterSeeking: Playback.Position?,
        val seekReason: SeekReason
    ) : AdSkipModuleOutputEvent(), SetTriggerTimeCutoff
}
