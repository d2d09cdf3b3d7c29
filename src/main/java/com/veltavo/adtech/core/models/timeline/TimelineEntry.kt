/*
 * Models playback-timeline events as a sealed set of four entry kinds: playback, ad break, chapter
 * and ad. Every entry carries a stream position, a content position and a trigger time. Each
 * subclass narrows action to its own nested enum. A consumer can branch on schema first and then
 * on action, or read both string labels generically through Schema and TimelineEntryAction.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.LinearAd

sealed class TimelineEntry {
    abstract val streamPosition: Playback.Position
    abstract val contentPosition: Playback.Position
    abstract val triggerTime: Playback.Position
    abstract val action: TimelineEntryAction
    abstract val schema: Schema

    /**
     * Each subclass sets schema in its body rather than taking it as a constructor parameter, so
     * schema is left out of data-class equals, hashCode, toString and copy.
     */
    enum class Schema(val schema: String) {
        AD("ad"),
        AD_BREAK("adBreak"),
        CHAPTER("chapter"),
        PLAYBACK("playback")
    }

    /**
     * Each nested Action enum implements this interface, so the action label can be read without
     * knowing the entry kind.
     */
    interface TimelineEntryAction {
        val action: String
    }

    data class PlaybackEntry(
        override val action: Action,
        override val streamPosition: Playback.Position,
        override val contentPosition: Playback.Position,
        override val triggerTime: Playback.Position
    ) : TimelineEntry() {

        override val schema = Schema.PLAYBACK

        /**
         * The labels "start" and "complete" also appear in the other Action enums, so an action
         * string identifies an event only when paired with the schema string.
         */
        enum class Action(override val action: String) : TimelineEntryAction {
            STREAM_INITIATE("streamInitiate"),
            START("start"),
            COMPLETE("complete"),
            STREAM_COMPLETE("streamComplete")
        }
    }

    data class AdBreakEntry(
        override val action: Action,
        val adBreakIndex: Int,
        val typeIndex: Int,
        val adsTotalInBreak: Int,
        val adBreak: AdBreak,
        override val streamPosition: Playback.Position,
        override val contentPosition: Playback.Position,
        override val triggerTime: Playback.Position
    ) : TimelineEntry() {

        override val schema = Schema.AD_BREAK

        enum class Action(override val action: String) : TimelineEntryAction {
            START("start"),
            COMPLETE("complete")
        }
    }

    data class ChapterEntry(
        override val action: Action,
        val position: Int,
        val chapter: Chapter,
        override val streamPosition: Playback.Position,
        override val contentPosition: Playback.Position,
        override val triggerTime: Playback.Position
    ) : TimelineEntry() {

        override val schema = Schema.CHAPTER

        enum class Action(override val action: String) : TimelineEntryAction {
            START("start"),
            COMPLETE("complete")
        }
    }

    data class AdEntry(
        override val action: Action,
        val adBreakIndex: Int,
        val adIndexInBreak: Int,
        val ad: LinearAd,
        val adBreak: AdBreak,
        override val streamPosition: Playback.Position,
        override val contentPosition: Playback.Position,
        override val triggerTime: Playback.Position
    ) : TimelineEntry() {

        override val schema = Schema.AD

        /**
         * The quartile labels are entirely lowercase, unlike the camelCase playback labels, so
         * code that matches on these strings must use them exactly as written.
         */
        enum class Action(override val action: String) : TimelineEntryAction {
            START("start"),
            FIRST_QUARTILE("firstquartile"),
            MIDPOINT("midpoint"),
            THIRD_QUARTILE("thirdquartile"),
            COMPLETE("complete")
        }
    }
}
