package com.veltavo.adtech.sdk.ad.ui.viewmodel.models

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.AdOverlayFrame
import com.veltavo.adtech.sdk.ad.ui.serversideadoverlay.getScreenMetrics
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData.AdLayout
import com.ralranex.adtech.common.Duration
import timber.log.Timber

private const val PERCENT_DIVISOR = 100

/**
 * Builds the window in which the overlay is shown: the break start plus fade-in, up to the end of
 * its linear ads minus fade-out.
 */
internal suspend fun toAdLayoutState(adLayout: AdLayout, adBreakRange: AdBreakRange): AdLayoutState {
    val firstChildData = adBreakRange.children.firstOrNull()
    // Only a LinearAdRange as the first child supplies data; any other first child, or an empty
    // break, leaves this null.
    val firstLinearAdRange = (firstChildData as? LinearAdRange)?.getData?.invoke()
    // A missing or negative fade-in counts as zero.
    val fadeIn = Duration(adLayout.fadeInDuration?.takeIf { it >= 0.0 } ?: 0.0)
    // The first linear ad's fade-out wins; the break layout's is the fallback
    val fadeOut = Duration(
        (firstLinearAdRange?.adLayout?.fadeOutDuration ?: adLayout.fadeOutDuration)?.takeIf { it >= 0.0 } ?: 0.0
    )

    // Only non-dangling linear ads count towards the break length; all other children are left
    // out.
    val adBreakDuration = adBreakRange.children
        .filter { it is LinearAdRange && it.isDanglingLinearAd.not() }
        .sumOf { it.durationMs.durationMs }

    val visibleStart = adBreakRange.startTimeMs.timeMs + fadeIn.milliseconds
    // Clamped so the end is never before the start; fades longer than the break give an empty
    // window at visibleStart.
    val visibleEnd = (adBreakRange.startTimeMs.timeMs + adBreakDuration - fadeOut.milliseconds).coerceAtLeast(visibleStart)

    Timber.d(
        "AdBreakRange started with adLayout: " +
            "adBreakDuration: $adBreakDuration, " +
            "fadeIn: $fadeIn, " +
            "fadeOut: $fadeOut, " +
            "visibleStart: $visibleStart, " +
            "visibleEnd: $visibleEnd"
    )
    return AdLayoutState(adLayout, visibleStart, visibleEnd)
}

/**
 * Extension function on [AdLayout] to calculate an updated [AdOverlayFrame.Adjusted]
 * based on the provided [playerViewSize].
 *
 * This function recalculates the position and size of the ad overlay frame using the following
 * percentage-based values from the stored [AdLayout] dims:
 * - [AdLayout.adFrameXPercentage]: The x-coordinate of the ad frame as a percentage of the player width.
 * - [AdLayout.adFrameYPercentage]: The y-coordinate of the ad frame as a percentage of the player height.
 * - [AdLayout.adFrameWidthPercentage]: The width of the ad frame as a percentage of the player view's width.
 * - [AdLayout.adFrameHeightPercentage]: The height of the ad frame as a percentage of the player view's height.
 *
 * The adjusted overlay frame's dimensions and position are computed relative to the provided [playerViewSize],
 * which reflects the current size of the player view. This ensures that the ad overlay is correctly
 * positioned and scaled based on the device's screen size and adjusted video aspect ratio.
 *
 * If `adLayout` percentage attributes are missing or set to negative, their values default to 0
 *
 * This method should be called from the context of an [AdLayout] object and assumes all attributes related
 * to the ad frame dimensions are accurately defined.
 *
 * @param playerViewSize The [Dims] object representing the size of the player view, including its width and height.
 * @return An [AdOverlayFrame.Adjusted] object with updated ad overlay dimensions and position based
 *         on the provided [playerViewSize].
 */
internal fun AdLayout.toAdjustedAdOverlayFrame(playerViewSize: Dims): AdOverlayFrame.Adjusted {
    val screenMetrics = getScreenMetrics()
    val screenWidth = screenMetrics.width
    val screenHeight = screenMetrics.height
    val videoWidth = playerViewSize.width
    val videoHeight = playerViewSize.height

    // Half the gap between screen and player view, taken as the bar on each side of a centred
    // view. Screen 1920x1080 with view 1440x1080 gives 240 and 0.
    val boxingWidth = (screenWidth - videoWidth) / 2
    val boxingHeight = (screenHeight - videoHeight) / 2

    // Missing or negative percentages become 0, then scale to a fraction: 10 becomes 0.1.
    val adFrameXPercentage = (adFrameXPercentage?.takeIf { it >= 0.0 } ?: 0.0) / PERCENT_DIVISOR
    val adFrameYPercentage = (adFrameYPercentage?.takeIf { it >= 0.0 } ?: 0.0) / PERCENT_DIVISOR
    val adFrameWidthPercentage = (adFrameWidthPercentage?.takeIf { it >= 0.0 } ?: 0.0) / PERCENT_DIVISOR
    val adFrameHeightPercentage = (adFrameHeightPercentage?.takeIf { it >= 0.0 } ?: 0.0) / PERCENT_DIVISOR

    Timber.d("Building adjusted adLayout for screen size $screenWidth,$screenHeight, video size $videoWidth,$videoHeight, boxing size $boxingWidth,$boxingHeight")
    // Only x and y add the bar offset; with the sizes above, x at 10% is 144 + 240 = 384.
    return AdOverlayFrame.Adjusted(
        marginStart = ((videoWidth * adFrameXPercentage) + boxingWidth).toInt(),
        marginTop = ((videoHeight * adFrameYPercentage) + boxingHeight).toInt(),
        width = (videoWidth * adFrameWidthPercentage).toInt(),
        height = (videoHeight * adFrameHeightPercentage).toInt()
    )
}
