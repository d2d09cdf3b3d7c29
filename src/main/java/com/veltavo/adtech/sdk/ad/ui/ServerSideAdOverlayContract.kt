/*
 * Declares the data shapes and two interfaces that link a server-side ad overlay view to its view
 * model. A View receives a ViewModel through initServerSideAdOverlayView and takes one again in
 * removeObservers. In between, overlay state reaches the view as LiveData: frame, remaining time,
 * counter, icon and element visibility. Commands such as skipping, showing fallback images or
 * opening a URL go back through the ViewModel's functions.
 */
package com.veltavo.adtech.sdk.ad.ui

import android.app.Activity
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdsCounter
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.SkipAdOverlay
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.vastdata.IconData

/**
 * Server side ad overlay contract.
 * Contains all the related view and viewModel response definitions and abstractions
 */
interface ServerSideAdOverlayContract {
    /**
     * Every field has a default, so IconInfo() describes an icon with no bitmap, no click URL, no
     * fallbacks and position ZERO.
     */
    data class IconInfo(
        val programName: String = "",
        val altText: String? = null,
        val bitmap: Bitmap? = null,
        val iconClickUrl: String? = null,
        val iconFallbackImages: List<IconData.IconFallbackImage> = emptyList(),
        val iconFallbackBitmap: Bitmap? = null,
        val isKeyEventPath: Boolean = false,
        val isGoogleTVAd: Boolean = false,
        val iconPosition: Companion.IconQuadrant = Companion.IconQuadrant.ZERO
    ) {
        companion object {
            /**
             * ZERO is the position IconInfo uses when none is passed.
             */
            enum class IconQuadrant {
                ZERO,
                ONE,
                TWO,
                THREE,
                FOUR
            }
        }
    }

    /**
     * Sealed, so a `when` over a frame can list Default, Adjusted and Hidden without an else
     * branch. Only Adjusted carries explicit margins and size.
     */
    sealed class AdOverlayFrame {
        data object Default : AdOverlayFrame()
        data class Adjusted(
            val marginStart: Int,
            val marginTop: Int,
            val width: Int,
            val height: Int
        ) : AdOverlayFrame()

        data object Hidden : AdOverlayFrame()
    }

    /**
     * iconQuad defaults to null, which is distinct from every quadrant including ZERO.
     */
    data class IconElementVisibility(
        val iconQuad: IconInfo.Companion.IconQuadrant? = null,
        val isIconExitButtonVisible: Boolean = false
    )

    /**
     * All six flags default to false, so a default instance marks no element as visible.
     */
    data class ServerSideAdUiElementsVisibility(
        val isLearnMoreVisible: Boolean = false,
        val isClickThroughIconVisible: Boolean = false,
        val isAdTimerVisible: Boolean = false,
        val isAdBadgeVisible: Boolean = false,
        val isSponsorLabelVisible: Boolean = false,
        val isAdCounterVisible: Boolean = false
    )

    interface View {
        fun initServerSideAdOverlayView(viewModel: ViewModel)
        fun removeObservers(viewModel: ViewModel)
    }

    interface ViewModel {
        val playbackId: String
        val adOverlayFrame: LiveData<AdOverlayFrame>
        val adDurationLeft: LiveData<String>
        val adCounter: LiveData<AdsCounter>
        /**
         * adRange, currentPlayheadData, isBackKeyPressed and iconInfo are MutableLiveData, so any
         * holder of the ViewModel can write them, unlike the read-only LiveData members.
         */
        val adRange: MutableLiveData<Range>
        val skipAdOverlay: LiveData<SkipAdOverlay>
        val learnMoreClickUrl: LiveData<String>
        val currentPlayheadData: MutableLiveData<PlayheadData>
        val isBackKeyPressed: MutableLiveData<Boolean>
        val screenOrientationModeChange: LiveData<Int>
        val iconInfo: MutableLiveData<IconInfo>
        val serverSideAdUiElementsVisibility: LiveData<ServerSideAdUiElementsVisibility>
        val playable: Playable
        val iconElementVisibility: LiveData<IconElementVisibility>
        val isLabelClickThroughEnabled: Boolean
        fun release()
        fun skipAdBreak()
        fun setOverlayParent(parentOverlayId: FrameLayout)
        fun showFallbackImg()
        fun hideFallbackImg()
        fun showTVAdsByGoogle()
        fun hideWhyThisAd()
        fun showWhyThisAd()
        fun openBrowserClickAction(url: String, activity: Activity)
    }
}
