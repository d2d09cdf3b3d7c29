package com.ralranex.player.overlay.beam.upnext

import androidx.lifecycle.LiveData as s_2
import com.veltavo.player.ui.common.styling.StylingOverrides

/**
 * Bundles the view and view-model contracts for the up-next overlay so both sides share one
 * definition.
 */
interface UpNextOverlayContract {
    interface View {
        fun initUpNextOverlayView(viewModel: ViewModel)
        fun removeObservers(viewModel: ViewModel)
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
    }

    interface ViewModel {
        val upNextTimerOnTickEmitter: s_2<Long>
        val upNextTimerOnFinishEmitter: s_2<Boolean>
        val pauseResumeUpNextCountDownTimer: s_2<Boolean>
        val dismissUpNextCountDownTimer: s_2<Unit>
        val upNextStartCountDown: s_2<UpNextCountDownData>
        /**
         * Nullable, so observers must handle a missing value.
         */
        val upNextContentMetadata: s_2<UpNextContentMetadata>
        val upNextOverlayVisibility: s_2<Boolean>
        val playerControlOverlayVisibility: s_2<Boolean>
        val currentPlayheadPosition: s_2<Long>
        val upNextButtonEndMarginResourceId: s_2<Int>
        val upNextButtonBottomMarginResourceId: s_2<Int>
        fun pauseTimer()
        fun resumeTimer()
        fun isTimerPaused(): Boolean
        fun startTimer(totalTimeMillis: Long)
        fun onFocusDetectingViewFocused()
        fun onRatingsAndAdvisoriesButtonVisibilityChanged(isVisible: Boolean)
        fun cancelUpNextAction()
        fun timeoutAction()
        fun playUpNextAction()
        fun release()
        fun cancelTimer()
    }

    /**
     * The two Ms fields are in milliseconds; contentDuration's unit is not stated here.
     */
    data class UpNextCountDownData(
        val upNextDurationTimeoutMs: Long,
        val upNextEndTimeMs: Long,
        val contentDuration: Long,
    )

    /**
     * Only title, subTitle and the virtual-channel flag are guaranteed; thumbnail, season and
     * episode may be null.
     */
    data class UpNextContentMetadata(
        val thumbnailUrl: String?,
        val title: String,
        val subTitle: String,
        val season: Int?,
        val episode: Int?,
        val isVirtualChannelContent: Boolean,
    )
}
