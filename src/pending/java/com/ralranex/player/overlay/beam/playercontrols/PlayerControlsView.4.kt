/*
 * A ConstraintLayout that serves as the view side of five player-control contracts, turning each
 * contract's observable bindings into child-view state and each user interaction into a call on
 * that contract's action delegate. Every maybeBind registers observers against this view and
 * attaches listeners through the shared view binding. Some state crosses contracts: the core data
 * bindings saved by the core maybeBind are read by the timebar position observer, and the timebar
 * delegate saved by the timebar maybeBind receives trickplay moves. If the core bind has not yet
 * run, fast-forward or rewind is never detected during position updates.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.map
import com.veltavo.player.ui.common.ui.Rect
import com.veltavo.player.ui.common.util.CoilImageConfig
import com.veltavo.player.ui.common.util.ImageManager
import com.veltavo.player.ui.common.util.getScaledDrawable
import com.veltavo.player.utils.isNotNull
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding

/**
 * Implements all five View contracts on one class, so the same timebar, buttons and metadata views
 * serve every presenter that binds to it.
 */
@Suppress("TooManyFunctions")
class PlayerControlsView : ConstraintLayout,
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    MediaMetadataContract.View,
    ControlsContainerContract.View {

    /**
     * All child views are reached through this binding, and its root's current width is the target
     * width when the background bitmap is scaled.
     */
    private val viewBinding: PsdkBeamPcoViewBinding
    /**
     * Holds the last scaled background so that visibility changes can restore it without
     * reloading; while still null, a visibility of true leaves the background untouched.
     */
    private var backgroundBitmapDrawable: Drawable? = null
    /**
     * Saved so that the position observer can forward trickplay moves to the timebar presenter.
     */
    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null
    /**
     * When non-null, its visibility timer is cleared on each position update that happens during
     * fast-forward or rewind.
     */
    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null
    /**
     * Stays null until the core controls bind, and while null the dataBindings getter falls back
     * to the default bindings.
     */
    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null

    // region NonPlaybackControlsContract.View
    override fun maybeBind(
        dataBindings: NonPlaybackControlsContract.DataBindings,
        actionDelegate: NonPlaybackControlsContract.ViewActionDelegate,
    ) {
        // A null styling is ignored, so whatever background was set before stays in place.
        dataBindings.backgroundStyling.observe(this) { styling ->
            styling?.let {
                // Error and cancel both only log, leaving the cached drawable and the current
                // background unchanged.
                ImageManager.load<Bitmap>(
                    context = context,
                    config = CoilImageConfig(it.backgroundImageUrl),
                    onError = {
                        PLogger.e(
                            "ImageManager",
                            "Failed to load bitmap from URL: ${it.backgroundImageUrl}, targetWidth: ${viewBinding.root.width}",
                        )
                    },
                    onSuccess = { bitmap ->
                        // The drawable is scaled here once to the width of the controls.
                        val drawable = bitmap.getScaledDrawable(
                            context,
                            viewBinding.root.width,
                        )
                        backgroundBitmapDrawable = drawable
                        if (dataBindings.controlsBackgroundVisibility.value == true) {
                            // The scaled drawable is applied at once only if the background is
                            // currently meant to be visible; otherwise it waits in the cache for
                            // the visibility observer.
                            viewBinding.root.background = drawable
                        }
                    },
                    onCancel = {
                        PLogger.e(
                            "ImageManager",
                            "Failed to load bitmap from URL: ${it.backgroundImageUrl}, targetWidth: ${viewBinding.root.width}",
                        )
                    },
                )
            }
        }

        // Example: a load that finishes while visibility is false is only cached; a later true
        // puts it on the root, and false or null removes it again.
        dataBindings.controlsBackgroundVisibility.observe(this) { visible ->
            if (visible == true) {
                backgroundBitmapDrawable?.let { viewBinding.root.background = it }
            } else {
                viewBinding.root.background = null
            }
        }

        // The combined audio and subtitles button runs the local track-selection callback before
        // the delegate, whereas the subtitles-only button goes straight to the delegate.
        viewBinding.pcoButtonCcSubtitlesAudio.setOnClickListener {
            maybeInvokeTrackSelectionButtonClickCallback()
            actionDelegate.trackSelectionButtonAction()
        }
        viewBinding.pcoButtonCcSubtitles.setOnClickListener { actionDelegate.trackSelectionButtonAction() }
        viewBinding.pcoButtonBack.setOnClickListener { actionDelegate.backButtonAction() }
        viewBinding.pcoButtonSeekToLive.setOnClickListener { actionDelegate.seekToLiveAction() }
        viewBinding.pcoButtonMoreToWatch.setOnClickListener { actionDelegate.moreToWatchButtonAction() }
        // CompoundButton also reports programmatic changes of the checked state, so setting the
        // toggle from code forwards to the delegate too.
        viewBinding.pcoToggleTimeline.setOnCheckedChangeListener { _, isChecked ->
            actionDelegate.timelineToggleAction(isChecked)
        }
        viewBinding.pcoButtonProblemReport.setOnClickListener { actionDelegate.problemReportButtonAction() }
        viewBinding.pcoButtonCast.setOnClickListener { actionDelegate.castButtonAction() }
        viewBinding.pcoButtonEventAlerts.setOnClickListener { actionDelegate.eventAlertsButtonAction() }
        viewBinding.pcoButtonFullscreen.setOnClickListener { actionDelegate.fullScreenToggleButtonAction() }
        viewBinding.pcoButtonRatingsAdvisories.setOnClickListener {
            actionDelegate.ratingsAndAdvisoriesButtonAction()
        }
        viewBinding.pcoButtonListeningMode.setOnClickListener { actionDelegate.listeningModeButtonAction() }
    }

    // endregion NonPlaybackControlsContract.View

    // region CoreControlsContract.View

    override fun maybeBind(
        dataBindings: CoreControlsContract.DataBindings,
        actionDelegate: CoreControlsContract.ViewActionDelegate,
    ) {
        // Stored first so that position updates can check the fast-forward or rewind state and the
        // dataBindings getter returns these bindings.
        this.coreControlsDataBinding = dataBindings
        viewBinding.playerControlsPlayPauseButton.setOnClickListener {
            actionDelegate.playPauseButtonAction()
        }
        // The delegate hears every focus change, but the content description is refreshed only
        // when focus leaves, using the inverse of the paused state as the playing flag.
        viewBinding.playerControlsAccessibilityPlayPauseButton.setOnFocusChangeListener { _, hasFocus ->
            actionDelegate.playPauseAccessibilityButtonFocusChange(hasFocus)
            if (!hasFocus) {
                updateAccessibilityPlayPauseButtonDescription(!isPlaybackPaused())
            }
        }
        viewBinding.pcoButtonSkipForward.setOnClickListener { actionDelegate.skipForwardButtonAction() }
        viewBinding.pcoButtonSkipBackward.setOnClickListener { actionDelegate.skipBackwardButtonAction() }
    }

    // endregion CoreControlsContract.View

    // region MediaMetadataContract.View

    override fun maybeBind(dataBindings: MediaMetadataContract.DataBindings) {
        // Title and subtitle are always present, while the channel-name label is null-safe because
        // some layouts lack it.
        dataBindings.title.observe(this) { viewBinding.textviewPlayerControlsTitle.text = it }
        dataBindings.subtitle.observe(this) { viewBinding.textviewPlayerControlsSubtitle.text = it }
        dataBindings.channelName.observe(this) { viewBinding.playerControlsChannelNameLabel?.text = it }
        // A null URL and a failed load end in the same state, with the image cleared and hidden
        // and the title and subtitle made focusable. A successful load shows the image only if its
        // visibility binding is true at that moment.
        dataBindings.virtualChannelImageUrl.observe(this) { url ->
            url?.let {
                ImageManager.load<Drawable>(
                    context = context,
                    config = CoilImageConfig(it),
                    onSuccess = { drawable ->
                        viewBinding.playerControlsVirtualChannelImage.setImageDrawable(drawable)
                        viewBinding.playerControlsVirtualChannelImage.isVisible =
                            dataBindings.virtualChannelImageVisibility.value == true
                        setVirtualChannelMetadataContentDescription()
                    },
                    onError = {
                        viewBinding.playerControlsVirtualChannelImage.setImageDrawable(null)
                        viewBinding.playerControlsVirtualChannelImage.isVisible = false
                        viewBinding.textviewPlayerControlsTitle.isFocusable = true
                        viewBinding.textviewPlayerControlsSubtitle.isFocusable = true
                    },
                )
            } ?: run {
                viewBinding.playerControlsVirtualChannelImage.setImageDrawable(null)
                viewBinding.playerControlsVirtualChannelImage.isVisible = false
                viewBinding.textviewPlayerControlsTitle.isFocusable = true
                viewBinding.textviewPlayerControlsSubtitle.isFocusable = true
            }
        }
        // The image is shown only when it also holds a drawable, so a true visibility before a
        // load succeeds, or after it fails, keeps it hidden.
        dataBindings.virtualChannelImageVisibility.observe(this) { visibility ->
            viewBinding.playerControlsVirtualChannelImage.isVisible =
                visibility && viewBinding.playerControlsVirtualChannelImage.drawable.isNotNull()
        }
        // A null value fails the non-null assertion and throws; the text-based update runs after
        // the plain visibility is set, so it sees the new value.
        dataBindings.titleVisibility.observe(this) { visibility ->
            viewBinding.textviewPlayerControlsTitle.isVisible = visibility!!
            updateTitleVisibilityForText()
        }
        dataBindings.subtitleVisibility.observe(this) { visibility ->
            viewBinding.textviewPlayerControlsSubtitle.isVisible = visibility!!
            updateSubtitleVisibilityForText()
        }
    }

    // endregion MediaMetadataContract.View

    // region TimebarContract.View

    override fun maybeBind(
        dataBindings: TimebarContract.DataBindings,
        actionDelegate: TimebarContract.ViewActionDelegate,
    ) {
        // Saved before any observer is added, because the position observer uses it for trickplay
        // moves.
        this.timebarActionDelegate = actionDelegate
        dataBindings.visibilityState.observe(this) { visibilityState ->
            updateTimeBarVisibility(visibilityState!!)
        }
        // Derived stream of only the scrubber flag, which animates the scrubber over 500 ms.
        // Example: false on a phone hides it and disables the timebar, while on a television the
        // timebar stays enabled with the scrubber hidden.
        dataBindings.visibilityState
            .map { it.scrubberVisibility }
            .observe(this) { scrubberVisible ->
                when (scrubberVisible) {
                    true -> {
                        viewBinding.playerControlsTimebar.showScrubber(500L)
                        viewBinding.playerControlsTimebar.isEnabled = true
                    }
                    false -> {
                        viewBinding.playerControlsTimebar.hideScrubber(500L)
                        viewBinding.playerControlsTimebar.isEnabled = context.isTelevision()
                    }
                }
            }
        dataBindings.contentDuration.observe(this) {
            viewBinding.textviewPlayerControlsContentDuration.text = it
        }
        // Duration, live edge and position arrive wrapped, and their value is unwrapped after a
        // non-null assertion.
        dataBindings.duration.observe(this) { duration ->
            viewBinding.playerControlsTimebar.setDuration(duration!!.value)
        }
        dataBindings.liveEdge.observe(this) { liveEdge ->
            viewBinding.playerControlsTimebar.setLiveEdgePosition(liveEdge!!.value)
        }
        // Sets the position first, then takes one snapshot of the scrubber coordinates so the
        // trickplay move and the placeholder use the same point.
        dataBindings.position.observe(this) { position ->
            viewBinding.playerControlsTimebar.setPosition(position!!.value)

            val scrubberCoordinates = this.scrubberCoordinates
            val isFfwdingOrRwding = coreControlsDataBinding?.isFfwdingOrRwding()?.value == true
            // Only true when the core bindings are present and report fast-forward or rewind; a
            // null at any step counts as false.
            if (isFfwdingOrRwding) {
                controlsContainerActions?.clearVisibilityTimer()
                timebarActionDelegate?.trickplayMove(scrubberCoordinates, position)
            }
            updateTimebarPlayheadPositionPlaceHolderViewPosition(scrubberCoordinates)
        }
        // The value is a color resource id resolved through the context, and the one parsed color
        // paints both the played part and the scrubber.
        dataBindings.playedColor.observe(this) { color ->
            val parsedColor = context.getColor(color!!)
            viewBinding.playerControlsTimebar.setPlayedColor(parsedColor)
            viewBinding.playerControlsTimebar.setScrubberColor(parsedColor)
        }
        dataBindings.unplayedColor.observe(this) { color ->
            val parsedColor = context.getColor(color!!)
            viewBinding.playerControlsTimebar.setUnplayedColor(parsedColor)
        }
        dataBindings.keyTimeIncrementMillis.observe(this) { increment ->
            viewBinding.playerControlsTimebar.setKeyTimeIncrementValue(increment!!)
        }
        // Each pair's second element holds the content start of a break. Example: three breaks
        // give three start times, an all-false BooleanArray of size 3 and a count of 3, so no
        // break is marked as played.
        dataBindings.adBreakRanges.observe(this) { adBreaksWithContentTimeStart ->
            val adGroupTimes: LongArray =
                adBreaksWithContentTimeStart!!.map { it.second.value }.toLongArray()
            viewBinding.playerControlsTimebar.setAdGroupTimesMs(
                adGroupTimes,
                BooleanArray(adGroupTimes.size),
                adGroupTimes.size,
            )
            setupPlaceholderAdMarkerViews(adBreaksWithContentTimeStart)
        }
        dataBindings.emptyAdBreakContentStartTimes.observe(this) { emptyAdBreakContentStartTimes ->
            setupPlaceholderEmptyAdMarkerViews(emptyAdBreakContentStartTimes!!)
        }
        // The old placeholder is always removed first, so repeated true values rebuild it instead
        // of stacking extra views.
        dataBindings.isPlayheadPositionPlaceHolderVisible.observe(this) { isPlaceholderVisible ->
            clearTimebarPlayheadPositionPlaceHolderView()
            if (isPlaceholderVisible) {
                setUpTimebarPlayheadPositionPlaceHolderView()
            }
        }
        // The actions container follows shouldShowPlayheadTimestamp; the timestamp is asserted
        // non-null and placed only while shown, so null values are tolerated while hidden.
        dataBindings.timebarPlayheadTimestamp.observe(this) { playheadPositionTimestamp ->
            val shouldShowPlayheadTimestamp = shouldShowPlayheadTimestamp()
            viewBinding.pcoPlaybackActionsContainer?.isVisible = shouldShowPlayheadTimestamp
            if (shouldShowPlayheadTimestamp) {
                updatePlayheadTimestampText(playheadPositionTimestamp!!)
                updatePlaybackActionsContainerPosition(scrubberCoordinates)
            }
        }
        // Styled thumbs load at the scrubber dimension resources, and a failed load keeps the
        // previous drawable because no error handler is given. Without styling, televisions get
        // the built-in television scrubber and other devices get none.
        dataBindings.timebarScrubberStyling.observe(this) { styling ->
            if (styling != null) {
                ImageManager.load<Drawable>(
                    context = context,
                    config = CoilImageConfig(
                        url = styling.thumbImageUrl,
                        widthRes = R.dimen.psdk_beam_pco_styling_scrubber_width,
                        heightRes = R.dimen.psdk_beam_pco_styling_scrubber_height,
                    ),
                    onSuccess = { drawable ->
                        viewBinding.playerControlsTimebar.setScrubberDrawable(drawable)
                    },
                )
            } else {
                if (context.isTelevision()) {
                    viewBinding.playerControlsTimebar.setScrubberDrawable(
                        context.getDrawable(R.drawable.psdk_beam_pco_ic_tv_scrubber),
                    )
                } else {
                    viewBinding.playerControlsTimebar.setScrubberDrawable(null)
                }
            }
        }
        // Supplies the current bounds of the timebar within this view.
        actionDelegate.timebarRectProvider = {
            Rect().apply {
                // Read each time the provider is called, so the result follows the latest layout
                // pass rather than the layout at bind time.
                left = viewBinding.playerControlsTimebar.left
                right = viewBinding.playerControlsTimebar.right
                top = viewBinding.playerControlsTimebar.top
                bottom = viewBinding.playerControlsTimebar.bottom
            }
        }
    }

    // endregion TimebarContract.View

    override val timebarView: TimebarView
        get() = viewBinding.playerControlsTimebar

    /**
     * Gives callers usable bindings even before the core controls have been bound.
     */
    override val dataBindings: CoreControlsContract.DataBindings
        get() = coreControlsDataBinding ?: CoreControlsContract.DataBindings.default

    /**
     * On each touch-exploration state change the focus listeners of both jump buttons are
     * recreated from their delegates; buttons absent from the layout are skipped.
     */
    fun registerJumpSkipButtonsAccessibilityFocusListeners() {
        accessibilityManagerWrapper.addTouchExplorationStateChangeListener {
            viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.let {
                it.onFocusChangeListener =
                    jumpBackwardAccessibilityDelegate.createFocusChangeListener()
            }
            viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.let {
                it.onFocusChangeListener =
                    jumpForwardAccessibilityDelegate.createFocusChangeListener()
            }
        }
    }

    /**
     * Passes the listener straight to the timebar, so height changes come from the timebar alone.
     */
    override fun observeForDynamicHeightChanges(dynamicHeightChangeListener: CoreControlsContract.DynamicHeightChangeListener?) {
        viewBinding.playerControlsTimebar.observeForDynamicHeightChanges(dynamicHeightChangeListener)
    }

    /**
     * The More button sits in the nested timebar binding, and passing null removes the current
     * listener.
     */
    override fun setOnMoreButtonClickedListener(onClickListener: OnClickListener?) {
        viewBinding.pcoTimebar.pcoMoreMoreButton.setOnClickListener(onClickListener)
    }

    override fun setOnMoreButtonLongClickListener(onLongClickListener: OnLongClickListener?) {
        viewBinding.pcoTimebar.pcoMoreMoreButton.setOnLongClickListener(onLongClickListener)
    }

    /**
     * The flag is updated before the animation starts, so readers see the new visibility while the
     * change is still animating.
     */
    override fun setMoreButtonVisibility(isVisible: Boolean) {
        isMoreToWatchButtonVisible = isVisible
        viewBinding.pcoTimebar.pcoMoreMoreButton.changeVisibilityWithAnimation(isVisible)
    }
}
