/*
 * Shows an "up next" button over a player and drives it from an UpNextOverlayContract.ViewModel.
 * initUpNextOverlayView sets click and focus listeners and observes the view model's streams
 * through a private lifecycle owner. Metadata events fill the title and season/episode text. A
 * countdown start shows the progress bar and close icon and starts the view model's timer; tick,
 * finish, dismiss and pause events then update or hide it. The fields isUpNextTimerRunning,
 * remainingTimerDurationInSec and seasonAndEpisodeContentDescription feed one accessibility
 * string, and removeObservers or detaching from the window ends the updates.
 */
package com.ralranex.player.overlay.beam.upnext

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.veltavo.player.utils.isFireTv
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.multiLet
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Layout root of the overlay; the lifecycle owner and accessibility wrapper are constructor
 * defaults so they can be swapped in, and nothing reacts to the view model until
 * initUpNextOverlayView is called.
 */
@Suppress("TooManyFunctions")
class UpNextOverlayView @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
    private val accessibilityManagerWrapper: AccessibilityManagerWrapper = AccessibilityManagerWrapper(context),
) : ConstraintLayout(context, attrs, defStyleAttr), UpNextOverlayContract.View {

    private companion object {
        /**
         * Scale for the initial progress value: the remaining fraction of upNextDurationTimeoutMs
         * is multiplied by this before dividing.
         */
        private const val MAX_PROGRESS = 1000
    }

    /**
     * Lazy lookups resolve on first use, which must come after the inflate in init;
     * requireViewById throws if the inflated layout lacks the ID.
     */
    private val upNextRootLayout by lazy { findUpNextRootLayout() }
    private val upNextTitleLayout by lazy { findUpNextTitleLayout() }
    private val upNextCloseIcon by lazy { findUpNextCloseIcon() }
    private val upNextSeasonAndEpisodeText by lazy { findUpNextSeasonAndEpisodeText() }
    private val upNextTitleText by lazy { findUpNextTitleText() }
    private val upNextPlayIconImage by lazy { findUpNextPlayIconImage() }
    private val progressBarCountdown by lazy { findProgressBarCountdown() }

    /**
     * Set by bindContentMetadata and read by upNextTitle to pick the label string.
     */
    private var isVirtualChannelContent: Boolean = false
    /**
     * Last playhead position seen, used only when a countdown starts.
     */
    private var currentPlayerPosition = 0L
    /**
     * True from countdown start or resume until pause, timeout or dismissal; selects the
     * running-timer accessibility text.
     */
    private var isUpNextTimerRunning = false
    /**
     * Set in initUpNextOverlayView so onDetachedFromWindow can cancel the timer without keeping
     * the view model in a field.
     */
    private var cancelUpNextTimerCallback: (() -> Unit)? = null
    /**
     * Null until initUpNextOverlayView runs, in which case upNextAccessibilityText falls through
     * to the no-timer string.
     */
    private var isUpNextTimerPausedCallback: (() -> Boolean)? = null
    /**
     * Seconds value inserted into the timer accessibility strings.
     */
    private var remainingTimerDurationInSec = 0L
    private var seasonAndEpisodeContentDescription: String = ""
    /**
     * Exists only on TVs other than Fire TV; stays null elsewhere, so every use is null-safe.
     */
    private var accessibilityFocusDetectingView: View? = null
    /**
     * Recomputed on each read, so isVirtualChannelContent must be set before the title is read.
     */
    private val upNextTitle: String
        get() = if (isVirtualChannelContent) {
            context.getString(R.string.psdk_beam_puno_virtual_channel_label_text)
        } else {
            context.getString(R.string.psdk_beam_puno_label_text)
        }

    /**
     * Picks one of three strings: running timer, paused timer (bar visible and the view model
     * reports paused), or no timer, which leaves out the seconds.
     */
    private val upNextAccessibilityText: String
        get() = if (isUpNextTimerRunning) {
            context.getString(
                R.string.psdk_beam_puno_selected_with_timer_running,
                upNextTitle,
                seasonAndEpisodeContentDescription,
                remainingTimerDurationInSec,
            )
        } else {
            if (progressBarCountdown.isVisible && isUpNextTimerPausedCallback?.invoke() == true) {
                context.getString(
                    R.string.psdk_beam_puno_selected_with_timer_paused,
                    upNextTitle,
                    seasonAndEpisodeContentDescription,
                    remainingTimerDurationInSec,
                )
            } else {
                context.getString(
                    R.string.psdk_beam_puno_selected_without_timer,
                    upNextTitle,
                    seasonAndEpisodeContentDescription,
                )
            }
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.psdk_beam_puno_view, this, true)
        // On non-Fire-TV televisions, D-pad moves from the root in any direction land on the extra
        // focusable view, so leaving the button can be detected.
        if (context.isTelevision() && !context.isFireTv()) {
            accessibilityFocusDetectingView = addAccessbilityFocusDetectingView()
            accessibilityFocusDetectingView?.let { focusView ->
                upNextRootLayout.apply {
                    nextFocusUpId = focusView.id
                    nextFocusDownId = focusView.id
                    nextFocusLeftId = focusView.id
                    nextFocusRightId = focusView.id
                }
            }
        }
    }

    /**
     * Adds a small focusable plain View, sized from a dimension resource, as the last child; it
     * gets a generated ID so focus targets can point to it.
     */
    private fun addAccessbilityFocusDetectingView(): View {
        val focusDetectingView = View(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                resources.getDimension(R.dimen.psdk_beam_puno_accessibility_focus_detecting_view_size).toInt(),
                resources.getDimension(R.dimen.psdk_beam_puno_accessibility_focus_detecting_view_size).toInt(),
            )
            isFocusable = true
        }
        addView(focusDetectingView)
        return focusDetectingView
    }

    /**
     * Runs on non-TV devices only. While the close icon is visible it announces the close-icon
     * label instead of the full status text.
     */
    private fun announceForAccessibilityOnMobile() {
        if (!context.isTelevision()) {
            val accessibilityTextForAnnouncement =
                if (upNextCloseIcon?.isVisible == true) {
                    context.getString(R.string.psdk_beam_puno_close_up_next_view_icon, upNextTitle)
                } else {
                    upNextAccessibilityText
                }
            upNextTitleLayout.announceForAccessibility(accessibilityTextForAnnouncement)
        }
    }

    /**
     * Maps the season/episode pair to a spoken form. For example, season 2 with episode 5 uses the
     * combined format, season only or episode only use their own formats, and neither gives an
     * empty string.
     */
    private fun getSeasonEpisodeContentDescription(upNextContentMetadata: UpNextOverlayContract.UpNextContentMetadata) =
        when {
            upNextContentMetadata.season != null &&
                upNextContentMetadata.episode != null -> context.getString(
                R.string.psdk_beam_puno_season_episode_format,
                upNextContentMetadata.season,
                upNextContentMetadata.episode,
            )

            upNextContentMetadata.season != null &&
                upNextContentMetadata.episode == null -> context.getString(
                R.string.psdk_beam_puno_season_noepisode_format,
                upNextContentMetadata.season,
            )

            upNextContentMetadata.season == null &&
                upNextContentMetadata.episode != null -> context.getString(
                R.string.psdk_beam_puno_noseason_episode_format,
                upNextContentMetadata.episode,
            )

            else -> ""
        }

    private fun onOverlayVisibilityChange(isVisible: Boolean) {
        if (isVisible) {
            // Focus goes to the root when the overlay appears, then mobile users hear the
            // announcement; hiding the overlay does nothing here.
            upNextRootLayout.requestFocusIfTV()
            announceForAccessibilityOnMobile()
        }
    }

    private fun onUpNextClicked(viewModel: UpNextOverlayContract.ViewModel) {
        // The timer is cancelled before the UI is hidden and the next item played, so it cannot
        // also fire its timeout.
        viewModel.cancelTimer()
        progressBarCountdown.visibility = GONE
        upNextCloseIcon?.visibility = GONE
        viewModel.playUpNextAction()
    }

    private fun setCountdownProgressBar(
        viewModel: UpNextOverlayContract.ViewModel,
        upNextCountDownData: UpNextOverlayContract.UpNextCountDownData,
    ) {
        progressBarCountdown.visibility = VISIBLE
        upNextCloseIcon?.visibility = VISIBLE
        isUpNextTimerRunning = true
        // The countdown end is clamped to the content duration. Example: end 120000, duration
        // 100000, position 90000 gives 10000 ms remaining; with a 20000 ms timeout the progress is
        // 10000*1000/20000 = 500, the seconds are 10 and max becomes 10000.
        val remainingTime =
            if (upNextCountDownData.upNextEndTimeMs >
                upNextCountDownData.contentDuration
            ) {
                upNextCountDownData.contentDuration - currentPlayerPosition
            } else {
                upNextCountDownData.upNextEndTimeMs - currentPlayerPosition
            }

        val progressValue =
            ((remainingTime * MAX_PROGRESS) / upNextCountDownData.upNextDurationTimeoutMs).toInt()
        // abs keeps the seconds, max and timer length positive even if the position is already
        // past the end.
        remainingTimerDurationInSec = TimeUnit.MILLISECONDS.toSeconds(abs(remainingTime))
        progressBarCountdown?.max = abs(remainingTime).toInt()
        progressBarCountdown?.progress = progressValue
        viewModel.startTimer(abs(remainingTime))
    }

    /**
     * Focused state uses neutral_1 and unfocused uses white, applied to both texts and to the play
     * icon tint.
     */
    private fun setUpNextLayoutColor(hasFocus: Boolean) {
        val color = context.getColor(
            if (hasFocus) {
                R.color.psdk_beam_puno_neutral_1
            } else {
                R.color.psdk_beam_puno_white
            },
        )
        upNextSeasonAndEpisodeText.setTextColor(color)
        upNextTitleText.setTextColor(color)
        upNextPlayIconImage.imageTintList = ColorStateList.valueOf(color)
    }

    private fun updateContentDescription() {
        val accessibilityText = upNextAccessibilityText
        // On TV the description goes on the focusable root; on other devices it goes on the title
        // layout.
        if (context.isTelevision()) {
            upNextRootLayout.contentDescription = accessibilityText
        } else {
            upNextTitleLayout?.contentDescription = accessibilityText
        }
    }

    @Suppress("LongMethod")
    override fun initUpNextOverlayView(viewModel: UpNextOverlayContract.ViewModel) {
        // The root and the title layout share one click handler, so either starts the next item.
        upNextRootLayout.setOnClickListener { onUpNextClicked(viewModel) }
        viewModel.currentPlayheadPosition.observe(viewLifecycleOwner) { onPlayheadPositionChanged(it) }
        // Null countdown events are ignored.
        viewModel.upNextStartCountDown.observe(viewLifecycleOwner) { countDownData ->
            countDownData?.let { setCountdownProgressBar(viewModel, it) }
        }
        viewModel.upNextContentMetadata.observe(viewLifecycleOwner) { bindContentMetadata(it) }
        upNextTitleLayout?.setOnClickListener { onUpNextClicked(viewModel) }
        // Closing cancels the timer first, then tells the view model to cancel the up-next action.
        upNextCloseIcon?.setOnClickListener {
            viewModel.cancelTimer()
            viewModel.cancelUpNextAction()
        }
        upNextRootLayout.setOnFocusChangeListener { _, hasFocus ->
            setUpNextLayoutColor(hasFocus)
            // Once the root gains focus with a screen reader on, the focus-detecting view becomes
            // visible, so it can take focus next.
            if (hasFocus && accessibilityManagerWrapper.isScreenReaderEnabled) {
                accessibilityFocusDetectingView?.visibility = VISIBLE
            }
        }
        viewModel.dismissUpNextCountDownTimer.observe(viewLifecycleOwner) { onUpNextTimerDismissed(viewModel, it) }
        viewModel.pauseResumeUpNextCountDownTimer.observe(viewLifecycleOwner) { onTimerPausedChanged(viewModel, it) }
        viewModel.playerControlOverlayVisibility.observe(viewLifecycleOwner) {
            onPlayerControlOverlayVisibilityChanged(it)
        }
        viewModel.upNextOverlayVisibility.observe(viewLifecycleOwner) { onOverlayVisibilityChange(it) }
        viewModel.upNextButtonBottomMarginResourceId.observe(viewLifecycleOwner) { applyUpNextBottomMargin(it) }
        viewModel.upNextButtonEndMarginResourceId.observe(viewLifecycleOwner) { applyUpNextMarginEnd(it) }
        viewModel.upNextTimerOnTickEmitter.observe(viewLifecycleOwner) { onTimerTick(it) }
        viewModel.upNextTimerOnFinishEmitter.observe(viewLifecycleOwner) { onCountdownTimeout(viewModel, it) }
        cancelUpNextTimerCallback = { cancelViewModelTimer(viewModel) }
        isUpNextTimerPausedCallback = { isViewModelTimerPaused(viewModel) }
        // Only gaining focus is reported; the view model decides what focus on the detecting view
        // means.
        accessibilityFocusDetectingView?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.onFocusDetectingViewFocused()
            }
        }
    }

    /**
     * Cancels any running timer and stops the private lifecycle owner, which ends delivery to
     * every observer registered in initUpNextOverlayView.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelUpNextTimerCallback?.invoke()
        viewLifecycleOwner.stop()
    }

    /**
     * Removes the same eleven streams that initUpNextOverlayView observes; a stream added there
     * must also be removed here.
     */
    override fun removeObservers(viewModel: UpNextOverlayContract.ViewModel) {
        viewModel.upNextContentMetadata.removeObservers(viewLifecycleOwner)
        viewModel.upNextStartCountDown.removeObservers(viewLifecycleOwner)
        viewModel.currentPlayheadPosition.removeObservers(viewLifecycleOwner)
        viewModel.dismissUpNextCountDownTimer.removeObservers(viewLifecycleOwner)
        viewModel.upNextButtonBottomMarginResourceId.removeObservers(viewLifecycleOwner)
        viewModel.pauseResumeUpNextCountDownTimer.removeObservers(viewLifecycleOwner)
        viewModel.upNextButtonEndMarginResourceId.removeObservers(viewLifecycleOwner)
        viewModel.playerControlOverlayVisibility.removeObservers(viewLifecycleOwner)
        viewModel.upNextTimerOnTickEmitter.removeObservers(viewLifecycleOwner)
        viewModel.upNextTimerOnFinishEmitter.removeObservers(viewLifecycleOwner)
        viewModel.upNextOverlayVisibility.removeObservers(viewLifecycleOwner)
    }

    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        upNextTitleText.applyStylingOverrides(stylingOverrides.upNextLabelTextStyle)
        upNextSeasonAndEpisodeText.applyStylingOverrides(stylingOverrides.upNextSeasonAndEpisodeTextStyle)
    }

    /**
     * Each finder throws if the inflated layout lacks the ID.
     */
    private fun findUpNextRootLayout() = requireViewById<ConstraintLayout>(R.id.up_next_root)

    private fun findUpNextSeasonAndEpisodeText() =
        requireViewById<TextView>(R.id.up_next_season_and_episode_text)

    private fun findProgressBarCountdown() = requireViewById<ProgressBar>(R.id.up_next_progress_bar)

    private fun findUpNextPlayIconImage() = requireViewById<ImageView>(R.id.up_next_play_icon)

    private fun findUpNextTitleText() = requireViewById<TextView>(R.id.up_next_label_text)

    private fun findUpNextCloseIcon() = requireViewById<AppCompatImageView>(R.id.up_next_close_button)

    private fun findUpNextTitleLayout() = requireViewById<ConstraintLayout>(R.id.up_next_title_layout)

    /**
     * The visible label is built only when both season and episode are present, and is empty
     * otherwise; the spoken form still covers the one-sided cases.
     */
    private fun UpNextOverlayContract.View.bindContentMetadata(
        upNextContentMetadata: UpNextOverlayContract.UpNextContentMetadata,
    ) {
        // This must come before reading upNextTitle so the virtual-channel label is chosen.
        isVirtualChannelContent = upNextContentMetadata.isVirtualChannelContent
        val title = upNextTitle
        upNextTitleText.text = title
        upNextCloseIcon?.contentDescription = context.getString(R.string.psdk_beam_puno_close_up_next_view_icon, title)
        multiLet(upNextContentMetadata.season, upNextContentMetadata.episode)
            ?.let { (season, episode) ->
                context.getString(
                    R.string.psdk_beam_puno_season_episode_number_label_format,
                    season,
                    episode,
                )
            }.also {
                upNextSeasonAndEpisodeText.text = it.orEmpty()
            }

        seasonAndEpisodeContentDescription = getSeasonEpisodeContentDescription(upNextContentMetadata)

        // Refreshes the content description so it uses the new title and season/episode text.
        updateContentDescription()
    }

    private fun UpNextOverlayContract.View.applyUpNextBottomMargin(buttonBottomMarginResourceId: Int) {
        upNextRootLayout.apply {
            // Reads the root's params as ConstraintLayout params, changes the margin and assigns
            // them back, which makes the change take effect.
            val upNextViewParams = layoutParams as LayoutParams
            upNextViewParams.bottomMargin =
                resources.getDimension(buttonBottomMarginResourceId).toInt()
            layoutParams = upNextViewParams
        }
    }

    private fun UpNextOverlayContract.View.applyUpNextMarginEnd(endMarginResourceId: Int) {
        upNextRootLayout.apply {
            val upNextViewParams = layoutParams as LayoutParams
            upNextViewParams.setMarginEnd(resources.getDimension(endMarginResourceId).toInt())
            layoutParams = upNextViewParams
        }
    }

    /**
     * Only a true value acts. It cancels the timer, hides the bar and close icon, clears the
     * running flag, then runs the view model's timeout action.
     */
    private fun onCountdownTimeout(
        viewModel: UpNextOverlayContract.ViewModel,
        isTimeout: Boolean,
    ) {
        if (isTimeout) {
            viewModel.cancelTimer()
            progressBarCountdown.visibility = GONE
            upNextCloseIcon?.visibility = GONE
            isUpNextTimerRunning = false
            viewModel.timeoutAction()
        }
    }

    private fun onTimerPausedChanged(
        viewModel: UpNextOverlayContract.ViewModel,
        pauseTimer: Boolean,
    ) {
        // Pause or resume events are ignored unless the countdown bar is visible, so after a
        // click, timeout or dismissal they have no effect.
        if (progressBarCountdown.visibility == VISIBLE) {
            if (pauseTimer) {
                viewModel.pauseTimer()
                isUpNextTimerRunning = false
            } else {
                viewModel.resumeTimer()
                isUpNextTimerRunning = true
            }
            announceForAccessibilityOnMobile()
            updateContentDescription()
        }
    }

    /**
     * Only stored; it affects the next countdown start, not one already running.
     */
    private fun onPlayheadPositionChanged(currentPosition: Long) {
        currentPlayerPosition = currentPosition
    }

    /**
     * The tick value is the progress directly, and the seconds come from max minus the tick.
     * Example: max 10000 and a 4000 tick give progress 4000 and 6 seconds.
     */
    private fun onTimerTick(millisUntilFinished: Long) {
        progressBarCountdown.progress = millisUntilFinished.toInt()
        remainingTimerDurationInSec =
            TimeUnit.MILLISECONDS.toSeconds(progressBarCountdown.max - millisUntilFinished)
    }

    private fun onUpNextTimerDismissed(
        viewModel: UpNextOverlayContract.ViewModel,
        unit: Unit,
    ) {
        // The timer is cancelled unless the bar is already INVISIBLE, so repeated dismissals
        // cancel it once; the flag and description are updated every time.
        if (progressBarCountdown.visibility != INVISIBLE) {
            viewModel.cancelTimer()
            progressBarCountdown.visibility = INVISIBLE
        }
        isUpNextTimerRunning = false
        updateContentDescription()
        upNextCloseIcon?.visibility = GONE
    }

    private fun onPlayerControlOverlayVisibilityChanged(isVisible: Boolean) {
        // When player controls show, the detecting view is hidden and a left press from the root
        // stays on the root.
        if (isVisible) {
            accessibilityFocusDetectingView?.visibility = GONE
            upNextRootLayout.nextFocusLeftId = upNextRootLayout.id
        }
    }

    /**
     * Reached through isUpNextTimerPausedCallback from upNextAccessibilityText.
     */
    private fun isViewModelTimerPaused(viewModel: UpNextOverlayContract.ViewModel) = viewModel.isTimerPaused()

    /**
     * Reached through cancelUpNextTimerCallback from onDetachedFromWindow.
     */
    private fun cancelViewModelTimer(viewModel: UpNextOverlayContract.ViewModel) {
        viewModel.cancelTimer()
    }
}
