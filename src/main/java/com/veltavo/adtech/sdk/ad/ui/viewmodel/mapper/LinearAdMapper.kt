/*
 * Turns linear ad ranges into the counter text and accessibility text shown over server-side ads,
 * and drives the skip-ad countdown. When the first ad of a break (index 0) is mapped, the data of
 * every sibling ad in that break is fetched in parallel. The result is stored as an index-to-type
 * map plus separate sorted lists of sponsors and ordinary ads. Later ads of the same break reuse
 * that stored state to find their position and total within their own list. The skip countdown
 * records the break end time as the skip target once the remaining time reaches zero.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.mapper

import android.content.res.Resources
import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.ad.ui.AdCountDownTimeFormatter
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdsCounter
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.SkipAdOverlay
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber
import java.util.concurrent.TimeUnit

internal class LinearAdMapper(
    private val resources: Resources,
    private val timeFormatter: AdCountDownTimeFormatter
) : LinearAdMapperInterface {

    /**
     * Stays 0 until updateSkippableAd sees remainingMillis at or below zero, and nothing here
     * resets it afterwards.
     */
    private var _skipAdBreakPosition: Long = 0

    /**
     * Passed as context to each async fetch in adsMemoization, where it logs the exception it
     * receives.
     */
    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, exception ->
            Timber.e("There was an exception when obtaining the data of LinearAd", exception)
        }
    }

    /**
     * It is important to keep a reference of this Map between the different executions.
     * It contains the information of what type each of the ads are.
     */
    private val mapIndexType: MutableMap<Int, IndexWithAdType> = mutableMapOf()
    /**
     * Non-sponsor ads of the current break in ascending index order; their positions and totals
     * are counted only against each other.
     */
    private val ads = mutableListOf<IndexWithAdType>()
    private val sponsors = mutableListOf<IndexWithAdType>()

    /**
     * Searches the sponsor list or the ad list, chosen by the stored type, for the entry with this
     * ad's index. For example, sponsors with indexes 0 and 3 and an ad index of 3 give "2". If the
     * index is absent, indexOfFirst returns -1, which is logged and becomes "0".
     */
    private fun position(linearAd: LinearAdRange): String {
        val linearAdIndex = linearAd.linearAdIndex
        val position = if (isSponsor(linearAd)) {
            sponsors
        } else {
            ads
        }.indexOfFirst {
            it.index == linearAdIndex
        }
        if (position == NOT_FOUND_AD) {
            Timber.e(
                """When trying to map the Ad position it was not found
                    ad Type: ${mapIndexType[linearAdIndex]?.type}
                    """.trimIndent()
            )
        }
        // For the UI we need the position to start on '1' instead of '0'
        return (position + 1).toString()
    }

    /**
     * Counts only entries of the same kind, so a break with two sponsors and three ads shows a
     * total of 3 for every ordinary ad.
     */
    private fun total(linearAd: LinearAdRange): String {
        return if (isSponsor(linearAd)) {
            sponsors
        } else {
            ads
        }.size.toString()
    }

    /**
     * Conversion truncates, so 15900 ms gives "15".
     */
    private fun durationInSeconds(linearAd: LinearAdRange): String {
        return TimeUnit.MILLISECONDS.toSeconds(linearAd.durationMs.durationMs).toString()
    }

    /**
     * An index missing from mapIndexType is treated as an ordinary ad.
     */
    private fun isSponsor(linearAd: LinearAdRange): Boolean {
        val adWithType = mapIndexType[linearAd.linearAdIndex]
        return adWithType?.type == Type.SPONSOR
    }

    /**
     * Picks the string from which overlay elements are visible and whether the ad is a sponsor,
     * with counter visibility checked before timer visibility. A null visibility skips the run
     * block and yields an empty string through orEmpty.
     */
    private fun accessibilityText(
        linearAd: LinearAdRange,
        currentPositionCounter: String,
        totalPositionCounter: String,
        visibility: ServerSideAdOverlayContract.ServerSideAdUiElementsVisibility?,
    ): String = visibility?.run {
        val isSponsor = isSponsor(linearAd)
        val secondsDuration = durationInSeconds(linearAd)
        when {
            isAdCounterVisible && isSponsor ->
                resources.getString(
                    R.string.adtech_server_side_sponsor_ad_accessibility_full_text,
                    currentPositionCounter,
                    totalPositionCounter,
                    secondsDuration
                )
            isAdCounterVisible ->
                resources.getString(
                    R.string.adtech_server_side_ad_accessibility_full_text,
                    currentPositionCounter,
                    totalPositionCounter,
                    secondsDuration
                )
            isAdTimerVisible && isSponsor ->
                resources.getString(
                    R.string.adtech_server_side_sponsor_ad_accessibility_only_timer_text,
                    secondsDuration
                )
            isAdTimerVisible ->
                resources.getString(
                    R.string.adtech_server_side_ad_accessibility_only_timer_text,
                    secondsDuration
                )
            else ->
                resources.getString(
                    R.string.adtech_server_side_ad_accessibility_short_text
                )
        }
    }.orEmpty()

    /**
     * Fetches the data of all given LinearAdRanges in parallel and rebuilds the map of ad types
     * together with the sorted lists of ads and sponsors.
     */
    private suspend fun adsMemoization(
        coroutineScope: CoroutineScope,
        linearAdRanges: List<LinearAdRange>
    ) {
        // Starts one async per range in the caller's scope; each yields a pair of ad index and
        // fetched data.
        val listOfReferencesToFetchForData =
            linearAdRanges.map {
                coroutineScope
                    .async(context = exceptionHandler) {
                        // retrieving the data of the ad
                        it.linearAdIndex to it.getData()
                    }
            }

        // suspend till all parallel executions are finished
        val transformedData = listOfReferencesToFetchForData.awaitAll()
        // Clearing happens only after every fetch has finished, so the previous break's state
        // stays readable until then.
        mapIndexType.clear()
        ads.clear()
        sponsors.clear()

        transformedData
            .forEach { (index, data) ->
                val type = data.type
                val value = IndexWithAdType(index = index, type = type)
                mapIndexType[index] = value
                when (type) {
                    Type.SPONSOR -> sponsors.add(value)
                    else -> ads.add(value)
                }
            }

        // Sorting makes list order follow ascending index, whatever order the ranges arrived in,
        // which is what position relies on.
        ads.sortBy { it.index }
        sponsors.sortBy { it.index }
    }

    private suspend fun positionAndTotal(
        coroutineScope: CoroutineScope,
        linearAd: LinearAdRange
    ): Pair<String, String> {
        // Only the first ad of a break triggers the rebuild. Later ads use the state it left, so
        // mapping a nonzero index before its break's index 0 reads stale or empty lists.
        if (linearAd.linearAdIndex == 0) {
            // Siblings are the parent's children that are linear ad ranges whose index is not -1.
            val breakSiblings = linearAd.parent.children.filterIsInstance<LinearAdRange>().filter {
                it.linearAdIndex != NOT_FOUND_AD
            }
            adsMemoization(coroutineScope, breakSiblings)
        }
        val position = position(linearAd)
        val total = total(linearAd)
        return position to total
    }

    override suspend fun mapLinearAdToCounter(
        coroutineScope: CoroutineScope,
        linearAd: LinearAdRange,
        visibility: ServerSideAdOverlayContract.ServerSideAdUiElementsVisibility?
    ): AdsCounter {
        val (position, total) = positionAndTotal(coroutineScope, linearAd)
        val text = resources.getString(R.string.adtech_server_side_ad_counter_text, position, total)

        val accessibilityText =
            accessibilityText(linearAd, position, total, visibility)

        // The third value is the 1-based index across the whole break, unlike position, which is
        // counted within the sponsor or ad list.
        return AdsCounter(text, accessibilityText, linearAd.linearAdIndex + 1)
    }

    override fun updateSkippableAd(
        remainingMillis: Long,
        adBreakEndTime: Long,
        skipAdOverlay: SkipAdOverlay?
    ): SkipAdOverlay {
        // With no current overlay there is nothing to update, so the initial value is returned
        // instead.
        if (skipAdOverlay == null) {
            Timber.e("When trying to update the skip Ad UI the current value was null")
            return SkipAdOverlay.initialValue
        }

        // Countdown finished: the break end time becomes the skip target and the overlay switches
        // to the skip button.
        if (remainingMillis <= 0) {
            _skipAdBreakPosition = adBreakEndTime
            Timber.d("AdSkipModule Skipping to ${getSkipAdBreakPosition()}")
            return with(SkipAdOverlay) { skipAdOverlay.showSkipButton() }
        }

        // Otherwise the remaining time is formatted and written into the countdown text of the
        // existing overlay.
        val durationInSeconds: String = timeFormatter.formatMillis(remainingMillis)

        Timber.d(
            "Skip Ad duration left. Millis: $remainingMillis Seconds: $durationInSeconds"
        )
        val text = resources.getString(R.string.adtech_server_side_skip_ad_text, durationInSeconds)

        return with(SkipAdOverlay) { skipAdOverlay.updateCountdown(text) }
    }

    /**
     * Pairs a break-wide ad index with its fetched type; used both as map value and list entry.
     */
    data class IndexWithAdType(val index: Int, val type: Type)

    companion object {
        private const val NOT_FOUND_AD = -1
    }

    override fun getSkipAdBreakPosition(): Long = _skipAdBreakPosition
}
