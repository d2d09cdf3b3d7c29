/*
 * The view model publishes countdown, visibility, metadata and margin state as LiveData; the view
 * subscribes to these streams and calls back with user and timer actions.
 */
package com.ralranex.player.overlay.beam.upnext

import androidx.lifecycle.LiveData
import com.veltavo.player.ui.common.styling.StylingOverrides

interface UpNextOverlayContract {
    interface View {
        fun initUpNextOverlayView(viewModel: ViewModel)
        /**
         * Counterpart of initUpNextOverlayView: call it with the same view model whose LiveData
         * streams that call observed.
         */
        fun removeObservers(viewModel: ViewModel)
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
    }

    interface ViewModel {
        val upNextTimerOnTickEmitter: LiveData<Long>
        val upNextTimerOnFinishEmitter: LiveData<Boolean>
        val pauseResumeUpNextCountDownTimer: LiveData<Boolean>
        val dismissUpNextCountDownTimer: LiveData<Unit>
        val upNextStartCountDown: LiveData<UpNextCountDownData>
        val upNextContentMetadata: LiveData<UpNextContentMetadata>
        val upNextOverlayVisibility: LiveData<Boolean>
        val playerControlOverlayVisibility: LiveData<Boolean>
        val currentPlayheadPosition: LiveData<Long>
        val upNextButtonEndMarginResourceId: LiveData<Int>
        val upNextButtonBottomMarginResourceId: LiveData<Int>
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
     * Emitted through upNextStartCountDown; the two Ms fields are milliseconds, while the type of
     * contentDuration states no unit.
     */
    data class UpNextCountDownData(
        val upNextDurationTimeoutMs: Long,
        val upNextEndTimeMs: Long,
        val contentDuration: Long,
    )

    /**
     * Emitted through upNextContentMetadata; thumbnail, season and episode may be null, while
     * title and subTitle are always present.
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
