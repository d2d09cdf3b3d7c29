package com.veltavo.player.common.models.timeline.vastdata

/**
 * Represents a parsed timeline data object.
 */
interface TimelineData {

    /**
     * The session Id of the active stream played through the provider.
     */
    val streamProviderSessionId: String?

    /**
     * Timeline data parsed as [NonLinearAdData].
     */
    val nonLinearAdData: List<NonLinearAdData>

    /**
     * Timeline data parsed as [NonLinearBreakData].
     */
    val nonLinearBreakData: List<NonLinearBreakData>

    /**
     * Timeline data parsed as [EmptyAdBreak].
     */
    val emptyAdBreaks: List<EmptyAdBreak>

    /**
     * Nullable, unlike the other lists: the empty instance returns null here rather than an empty
     * list, so callers must treat null and empty alike.
     */
    val videoViewUrls: List<String>?

    companion object {
        /**
         * Empty data.
         */
        val empty: TimelineData = object : TimelineData {
            override val streamProviderSessionId: String? = null
            // The non-null lists are empty here, so callers can iterate them without null checks.
            override val nonLinearAdData: List<NonLinearAdData> = emptyList()
            override val nonLinearBreakData: List<NonLinearBreakData> = emptyList()
            override val emptyAdBreaks: List<EmptyAdBreak> = emptyList()
            override val videoViewUrls: List<String>? = null
        }
    }
}
