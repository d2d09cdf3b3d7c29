package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.ui.common.ui.TimeBarViewCoordinatesProvider
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding

/**
 * When no owner is passed, each view gets its own OverlayViewLifecycleOwner, so its observers
 * don't share a lifecycle with other views.
 */
class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
    val accessibilityManagerWrapper: AccessibilityManagerWrapper =
        AccessibilityManagerWrapper(context),
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    MediaMetadataContract.View,
    ControlsContainerContract.View {
    private val viewBinding: PsdkBeamPcoViewBinding

    /**
     * removeObservers(owner) drops every observer registered with viewLifecycleOwner on each
     * LiveData, not only the ones added in maybeBind.
     */
    override fun removeObservers(dataBindings: MediaMetadataContract.DataBindings) {
        dataBindings.apply {
            title.removeObservers(viewLifecycleOwner)
            subTitle.removeObservers(viewLifecycleOwner)
            channelName.removeObservers(viewLifecycleOwner)
            virtualChannelImageUrl.removeObservers(viewLifecycleOwner)
            virtualChannelImageVisibility.removeObservers(viewLifecycleOwner)
            titleVisibility.removeObservers(viewLifecycleOwner)
            subtitleVisibility.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Views reached with ?. are nullable in the generated binding, so these listeners attach only
     * in layouts that contain those views.
     */
    private fun NonPlaybackControlsContract.ViewActionDelegate.maybeBind() {
        viewBinding.apply {
            buttonPlayerControlsTrackControls.setOnClickListener {
                onTrackControlsClicked(this@PlayerControlsView, this@maybeBind, it)
            }
            buttonSportsPlayerControlsTrackControls?.setOnClickListener {
                onSportsTrackControlsClicked(this@maybeBind, it)
            }

            buttonPlayerControlsBackArrow?.setOnClickListener {
                onBackArrowClicked()
            }
            playerControlsLiveButton.setOnClickListener {
                onLiveButtonClicked(this@maybeBind, it)
            }
            buttonMoreToWatch?.setOnClickListener {
                onMoreToWatchClicked()
            }
            // A checked-change listener also fires when the state is set from code, not only on
            // user taps.
            buttonTimelineToggle?.setOnCheckedChangeListener { button, checked ->
                onTimelineToggleChanged(this@maybeBind, button, checked)
            }
            buttonProblemReport?.setOnClickListener {
                onReportProblemClicked()
            }
            mediaRouteButton?.setOnClickListener {
                onMediaRouteClicked(this@maybeBind, it)
            }
            buttonPlayerControlsEventAlertsToggle.setOnClickListener {
                onEventAlertsToggleClicked(this@maybeBind, it)
            }
            buttonPlayerControlsFullscreenToggle?.setOnClickListener {
                onFullscreenToggleClicked(this@maybeBind, it)
            }
            buttonPlayerControlsRatingsAndAdvisories.setOnClickListener {
                onRatingsAndAdvisoriesClicked()
            }
            buttonPlayerControlsListeningMode?.setOnClickListener {
                onListeningModeClicked()
            }
        }
    }

    /**
     * As above, every observer tied to viewLifecycleOwner on these LiveData is removed.
     */
    override fun removeObservers(dataBindings: ControlsContainerContract.DataBindings) {
        dataBindings.apply {
            requestFocus.removeObservers(viewLifecycleOwner)
            focusedOverlayId.removeObservers(viewLifecycleOwner)
            setScreenWakeLock.removeObservers(viewLifecycleOwner)
        }
    }

    private fun maybeBind(dataBindings: MediaMetadataContract.DataBindings) {
        // Apply the current values before observing so the views start in sync.
        viewBinding.textviewPlayerControlsTitle.text = dataBindings.title.value
        viewBinding.textviewPlayerControlsSubtitle.text = dataBindings.subTitle.value
        updateTitleVisibilityForText()
        updateSubtitleVisibilityForText()
        dataBindings.title.observe(viewLifecycleOwner) { title ->
            viewBinding.textviewPlayerControlsTitle.text = title
            updateTitleVisibilityForText()
        }
        dataBindings.subTitle.observe(viewLifecycleOwner) { subTitle ->
            viewBinding.textviewPlayerControlsSubtitle.text = subTitle
            updateSubtitleVisibilityForText()
        }
        dataBindings.channelName.observe(viewLifecycleOwner) { channelName ->
            viewBinding.textviewPlayerControlsChannelName.text = channelName
        }
        // The image is shown only when the visibility flag is true and the URL is non-empty. A
        // null flag counts as hidden.
        dataBindings.virtualChannelImageUrl.observe(viewLifecycleOwner) { url ->
            val isImageVisible = dataBindings.virtualChannelImageVisibility.value == true
            viewBinding.imageviewPlayerControlsVirtualChannel.visibility =
                if (isImageVisible && !url.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // This path sets visibility from the flag alone, without checking the URL.
        dataBindings.virtualChannelImageVisibility.observe(viewLifecycleOwner) { isVisible ->
            viewBinding.imageviewPlayerControlsVirtualChannel.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
        dataBindings.titleVisibility.observe(viewLifecycleOwner) {
            updateTitleVisibilityForText()
        }
        dataBindings.subtitleVisibility.observe(viewLifecycleOwner) {
            updateSubtitleVisibilityForText()
        }
    }

    /**
     * The timebar is enabled only while the state is View.VISIBLE. INVISIBLE and GONE both disable
     * it.
     */
    private fun maybeBind(dataBindings: TimebarContract.DataBindings) {
        dataBindings.visibilityState.observe(viewLifecycleOwner) { visibility ->
            viewBinding.playerControlsTimebar.visibility = visibility
        }
        // Only react when the derived visibility actually changes.
        dataBindings.visibilityState
            .map { visibility -> visibility == View.VISIBLE }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { isVisible ->
                viewBinding.playerControlsTimebar.isEnabled = isVisible
            }
        dataBindings.durationTimeStamp.observe(viewLifecycleOwner) { timestamp ->
            viewBinding.textviewPlayerControlsDuration.text = timestamp
        }
        dataBindings.timebarDurationMS.observe(viewLifecycleOwner) { durationMs ->
            viewBinding.playerControlsTimebar.setDuration(durationMs)
        }
        dataBindings.liveEdgeDurationMS.observe(viewLifecycleOwner) { liveEdgeMs ->
            viewBinding.playerControlsTimebar.setLiveEdgeDuration(liveEdgeMs)
        }
        dataBindings.timebarPlayheadMS.observe(viewLifecycleOwner) { playheadMs ->
            viewBinding.playerControlsTimebar.setPosition(playheadMs)
        }
        // One colour drives both the played section and the scrubber, keeping them matched.
        dataBindings.timeBarPlayedAndScrubberColour.observe(viewLifecycleOwner) { colour ->
            viewBinding.playerControlsTimebar.setPlayedColor(colour)
            viewBinding.playerControlsTimebar.setScrubberColor(colour)
        }
        dataBindings.liveStreamTimebarUnplayedColour.observe(viewLifecycleOwner) { colour ->
            viewBinding.playerControlsTimebar.setUnplayedColor(colour)
        }
        dataBindings.keyTimeIncrementValue.observe(viewLifecycleOwner) { increment ->
            viewBinding.playerControlsTimebar.setKeyTimeIncrement(increment)
        }
        dataBindings.adBreaksWithContentTimeStarts.observe(viewLifecycleOwner) { adBreakStarts ->
            viewBinding.playerControlsTimebar.setAdBreaks(adBreakStarts)
        }
        dataBindings.emptyAdBreakContentTimeStarts.observe(viewLifecycleOwner) { emptyAdBreakStarts ->
            viewBinding.playerControlsTimebar.setEmptyAdBreaks(emptyAdBreakStarts)
        }
        dataBindings.timebarPlayheadPositionPlaceholderViewVisibility.observe(viewLifecycleOwner) { visibility ->
            viewBinding.timebarPlayheadPositionPlaceholder.visibility = visibility
        }
        dataBindings.playheadTimestampLabel.observe(viewLifecycleOwner) { label ->
            viewBinding.textviewPlayerControlsPlayheadTimestamp.text = label
        }
        dataBindings.seekbarStyling.observe(viewLifecycleOwner) { styling ->
            viewBinding.playerControlsTimebar.applyStyling(styling)
        }
    }

    private fun TimebarContract.ViewActionDelegate.maybeBind() {
        viewBinding.playerControlsTimebar.addListener(
            OnScrubListener(this@maybeBind)
        )

        // The lambda reads the scrubber point on every call, so callers get the current position
        // rather than one captured at bind time.
        setScrubberCoordinatesProvider {
            viewBinding.playerControlsTimebar.scrubberPointInWindow
        }

        // A new Rect is filled on each call, so callers can hold on to the result without it
        // changing underneath them.
        setTimebarRectProvider {
            Rect().also { viewBinding.playerControlsTimebar.getGlobalVisibleRect(it) }
        }
    }

    companion object

    /**
     * Forwards timebar scrub events to the delegate with the scrubber's window position and the
     * position wrapped as ContentTime. The timebar must implement TimeBarViewCoordinatesProvider,
     * or each callback throws ClassCastException on the cast.
     */
    class OnScrubListener(
        private val delegate: TimebarContract.ViewActionDelegate,
    ) : d6.k.a_2 {
        override fun onScrubStart(timeBar: d6.k, position: Long) {
            delegate.apply {
                scrubStart(
                    (timeBar as TimeBarViewCoordinatesProvider).scrubberPointInWindow,
                    ContentTime(position)
                )
            }
        }

        override fun onScrubMove(timeBar: d6.k, position: Long) {
            delegate.apply {
                scrubMove(
                    (timeBar as TimeBarViewCoordinatesProvider).scrubberPointInWindow,
                    ContentTime(position)
                )
            }
        }

        /**
         * The canceled flag is not passed on, so a cancelled scrub reaches the delegate as an
         * ordinary scrubStop.
         */
        override fun onScrubStop(timeBar: d6.k, position: Long, canceled: Boolean) {
            delegate.apply {
                scrubStop(
                    (timeBar as TimeBarViewCoordinatesProvider).scrubberPointInWindow,
                    ContentTime(position)
                )
            }
        }
    }
}
