/*
 * Keeps one ad's impressions sorted by trigger time and hands each tracking URL out once. Viewable
 * URLs are released as the playhead passes each trigger. The not-viewable or undetermined URLs of
 * all remaining impressions are released at once, which empties the tracker.
 */
package com.veltavo.adtech.sdk.viewability.plugin

internal class ImpressionTracker(
    impressions: List<ViewableImpression>,
    private val adId: String,
    val adBreakId: String
) {
    private val mutableImpressions: MutableList<ViewableImpression> = impressions.toMutableList()

    init {
        if (mutableImpressions.size > 1) {
            mutableImpressions.sortBy { it.triggerTime }
        }
    }

    fun getAdId(): String {
        return adId
    }

    fun notViewableImpressions(): List<String> {
        // Clears the list after collecting, so later calls to any method return an empty list.
        return mutableImpressions.map { it.notViewable }.flatten().also { mutableImpressions.clear() }
    }

    fun viewUndetermined(): List<String> {
        return mutableImpressions.map { it.viewUndetermined }.flatten().also { mutableImpressions.clear() }
    }

    fun viewableImpressions(currentPosition: Double): List<String> {
        val viewables = mutableListOf<String>()
        // Pops from the front while the trigger is at or before the position. For example, with
        // triggers 2.0 and 5.0, position 3.0 returns only the first.
        while (
            mutableImpressions.isNotEmpty() && mutableImpressions.first()
                .triggerTime <= currentPosition
        ) {
            viewables.addAll(mutableImpressions.removeAt(0).viewable)
        }
        return viewables
    }
}
