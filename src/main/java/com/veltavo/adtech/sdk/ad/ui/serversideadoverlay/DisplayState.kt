package com.veltavo.adtech.sdk.ad.ui.serversideadoverlay

/**
 * How the ad's container sits on the screen, with the margins (in dp) the ad label, skip button
 * and click-through icon keep from its edges.
 */
sealed class DisplayState(val leftMargin: Float, val topMargin: Float, val bottomMargin: Float) {
    data object FullScreenLandscape : DisplayState(48f, 27f, 48f)
    data object FullScreenPortrait : DisplayState(24f, 48f, 48f)
    data object WideViewPortrait : DisplayState(16f, 16f, 16f)
    data object SmallPortrait : DisplayState(8f, 8f, 8f)
    data object SmallWideView : DisplayState(8f, 8f, 8f)
}
