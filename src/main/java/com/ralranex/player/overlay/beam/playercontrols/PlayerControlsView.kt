package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.media3.ui.TimeBar
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlClosedCaptionContract
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlMuteUnMuteContract
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlInAppPipContract
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import com.ralranex.player.overlay.beam.playercontrols.models.AdAutomationData
import com.ralranex.player.overlay.beam.playercontrols.models.toJson
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import com.ralranex.player.overlays.beam.contentdiscovery.common.view.DiscoverableContentTabsAdapter
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.ui.common.accessibility.ContentDescriptionChangedSuppressingDelegate
import com.veltavo.player.ui.common.accessibility.ImageViewBehaviorAccessibilityDelegate
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.TimeBarViewCoordinatesProvider
import com.veltavo.player.ui.common.util.CoilImageConfig
import com.veltavo.player.ui.common.util.ImageManager
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.addAccessibilityIndexReadOutIfTV
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.ui.common.util.toDrawableWithGravity
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.veltavo.player.utils.activity
import com.veltavo.player.utils.isAndroidTV
import com.veltavo.player.utils.isFireOS
import com.veltavo.player.utils.isFireTv
import com.veltavo.player.utils.isRTL
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.log.PLogger
import kotlin.math.abs
import kotlin.math.roundToInt
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * The constructor arguments beyond the standard view ones are optional. A null ignore list becomes
 * empty, a null accessibility wrapper is built from the context, and a fresh
 * OverlayViewLifecycleOwner is created unless create passes one in. The two init blocks run in
 * declaration order with the property initializers, so every field declared above each block is
 * ready when that block runs.
 */
@Suppress("LargeClass", "TooManyFunctions")
internal class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0,
    defaultStyleRes: Int = 0,
    focusRequestIgnoreOverlayList: List<String>? = null,
    accessibilityManagerWrapper: AccessibilityManagerWrapper? = null,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
) : ConstraintLayout(context, attrs, defaultStyle, defaultStyleRes),
    MediaMetadataContract.View,
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    ControlsContainerContract.View {
    /**
     * Inflated with this view as the parent during construction, so every child in the binding
     * exists before either init block or any contract method touches it.
     */
    private val viewBinding: PsdkBeamPcoViewBinding =
        PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Text used as the timebar's content description when, on Android TV, the timebar receives
     * accessibility focus during ffwd or rwd; assigning null there clears the description.
     */
    private var ffwdOrRwdAnnouncement: String? = null
    /**
     * Per-showing latch for duration announcements. It is set after the first content-change event
     * passes while the timebar is shown, and it is cleared only when such an event arrives while
     * the timebar is hidden.
     */
    private var contentDurationAnnounced = false

    /**
     * Kept so shouldShowPlayheadTimestamp can read the latest playheadTimestampVisibility value
     * outside an observer.
     */
    private var timebarDataBindings: TimebarContract.DataBindings? = null
    /**
     * Invisible marker view sized to the scrubber. It is replaced on each initTimebar call and
     * repositioned on every onLayout from the timebar's scrubber rectangle.
     */
    private var timebarScrubPlaceHolderView: View? = null
    private var timebarPlayheadPositionPlaceHolderView: View? = null
    /**
     * Holds one placeholder per ad break, index-aligned with the timebar's adMarkerRectsInTimeBar;
     * null when none are set up.
     */
    private var timebarAdMarkerPlaceholderViews: List<View>? = null
    /**
     * Placeholders for empty ad breaks. Unlike the regular markers, all of them are laid out as
     * 1x1 views at the timebar's top-left corner.
     */
    private var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null

    /**
     * Receives scrub, trick-play, skip and timebarInitialized calls; null until initTimebar runs.
     */
    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null
    /**
     * Read by isPlaybackPaused and by the Android TV timebar accessibility delegate. While it is
     * null, playback counts as paused and the ffwd/rwd accessibility branches never fire.
     */
    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null
    private var coreControlsActionDelegate: CoreControlsContract.ViewActionDelegate? = null
    private var backgroundDrawable: VectorDrawableCompat? = null
    /**
     * Supplies the title and subtitle values used in the live badge's content description; without
     * it, setBadgeContentDescription does nothing.
     */
    private var metadataDataBinding: MediaMetadataContract.DataBindings? = null
    /**
     * Read once, when initNonPlaybackControls binds, to observe requestFocus, focusedOverlayId and
     * setScreenWakeLock.
     */
    private var controlsContainerDataBindings: ControlsContainerContract.DataBindings? = null
    /**
     * Receives timebar focus changes and accessibility focus events, and is asked to clear its
     * visibility timer when trick play starts.
     */
    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    private var nonPlaybackControlsDataBinding: NonPlaybackControlsContract.DataBindings? = null
    private var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? =
        null

    /**
     * Id of whatever currently owns focus. It is either an overlay id from the container bindings
     * or a view id as a string when the timebar or the accessibility play/pause button gains
     * focus; setFocus resets it to null.
     */
    private var focusedOverlayId: String? = null

    /**
     * Value of focusedOverlayId before its latest change. focusOnDefaultView also declines to move
     * focus when this previous id is in the ignore list.
     */
    private var previousFocusedOverlayId: String? = null

    /**
     * Selects which padding report runs: timebar plus more-to-watch when true, timebar only when
     * false.
     */
    private var isMoreToWatchButtonVisible: Boolean = false

    /**
     * Cached pixel width of a '0' glyph in the playhead timestamp's paint; 0 means it has not been
     * measured yet.
     */
    private var playheadTimestampCharacterWidth = 0

    /**
     * Reusable buffers for getLocationInWindow, so onLayout does not allocate; index 0 holds x and
     * index 1 holds y.
     */
    private val timebarAbsCoordinates: IntArray = IntArray(2)
    private val absCoordinates: IntArray = IntArray(2)

    /**
     * Queried only for isScreenReaderEnabled, by the duration label's accessibility delegate.
     */
    private val accessibilityManagerWrapper: AccessibilityManagerWrapper =
        accessibilityManagerWrapper ?: AccessibilityManagerWrapper(context)

    /**
     * Last theme image delivered by load, kept so the controlsBackgroundVisibility observer can
     * restore it; cleared when backgroundStyling becomes null.
     */
    private var backgroundBitmapDrawable: Drawable? = null
    /**
     * Mirrors the isTVAccessibilityEnabled binding and stays false until that binding first emits.
     * It gates the accessibility-only buttons, the jump indicator images, timebar focus requests
     * and the index read-outs.
     */
    private var isTVAccessibilityEnabled = false
    /**
     * Computed in accessibilityControlsUpdate as the binding's enabled state ANDed with
     * isTVAccessibilityEnabled. The value is passed to the delegate on each click of the
     * accessibility ffwd or rwd button.
     */
    private var isFastForwardButtonEnabled = false
    private var isRewindButtonEnabled = false

    /**
     * Tab selection is forwarded to the non-playback delegate and is silently dropped before
     * initNonPlaybackControls runs. The second callback announces its text unless that text is
     * null or empty.
     */
    private val inPlayerDiscoveryContentDiscoveryTabsAdapter: DiscoverableContentTabsAdapter =
        DiscoverableContentTabsAdapter({ nonPlaybackControlsActionDelegate?.discoverableContentTabSelectedAction(it) }) {
            if (!it.isNullOrEmpty()) {
                announceForAccessibility(it)
            }
        }


    /**
     * Overlay ids that keep their own focus: while one of them is the current or previous focus
     * owner, the view does not pull focus back to the timebar.
     */
    private val focusRequestIgnoreOverlayList: List<String> = focusRequestIgnoreOverlayList ?: listOf()

    /**
     * These observers are kept as fields so the same instances are registered in maybeBind, and
     * each one announces through this view. The play/pause observer resolves a string resource id
     * before announcing.
     */
    private val accessibilityPlayPauseAnnouncementObserver = Observer<Int> { stringRes ->
        announceForAccessibility(resources.getString(stringRes))
    }

    private val skipActionAccessibilityAnnouncementObserver = Observer<String> { announcement ->
        announceForAccessibility(announcement)
    }

    private val ffwdAccessibilityAnnouncementObserver = Observer<String> { announcement ->
        announceForAccessibility(announcement)
    }

    private val rwdAccessibilityAnnouncementObserver = Observer<String> { announcement ->
        announceForAccessibility(announcement)
    }

    private val timebarAccessibilityAnnouncementObserver = Observer<String> { announcement ->
        announceForAccessibility(announcement)
    }

    /**
     * These two observers turn resource ids from the bindings into the descriptions of the
     * accessibility ffwd and rwd buttons; nothing happens when the binding's button is null.
     */
    private val ffwdButtonContentDescriptionObserver = Observer<Int> { stringRes ->
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.contentDescription = resources.getString(stringRes)
    }

    private val rwdButtonContentDescriptionObserver = Observer<Int> { stringRes ->
        viewBinding.buttonAccessibilityPlayerControlsRwd?.contentDescription = resources.getString(stringRes)
    }

    /** Reads the live label and channel metadata without a view class name. */
    private val accessibilityDelegateCompat = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            // Super runs first so the default node data is filled in before the class name is
            // replaced.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = LIVE_LABEL_VIEW_CLASS_NAME
        }
    }

    /**
     * The on-screen jump buttons each get their own instance, because updateCoreControlsVisibility
     * sets isEnabled on each one to match that direction's enabled state.
     */
    private val jumpBackwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()
    private val jumpForwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()

    /**
     * Observers registered with viewLifecycleOwner follow its lifecycle, so attaching to the
     * window starts it and detaching stops it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewLifecycleOwner.stop()
    }

    /**
     * True only when the controls are visible, the timebar is enabled and holds Android focus, and
     * no overlay is holding focus. A focused timebar still reports false while an interrupting or
     * ignored overlay id is current.
     */
    fun isTimebarFocused(): Boolean {
        return isVisible && viewBinding.playerControlsTimebar.isEnabled && !isFocusInterruptedByTransitionOrOverlay() &&
                !keepFocusOnCurrentViewWithoutChangingToDefaultControlsView() &&
                viewBinding.playerControlsTimebar.isFocused
    }

    /**
     * True only when focus has just moved to a different overlay that is in the ignore list.
     * Example: with ignore list [A], current A and previous B give true; current and previous both
     * A give false, so a repeated id stops blocking setFocus.
     */
    private fun keepFocusOnCurrentViewWithoutChangingToDefaultControlsView(): Boolean {
        return focusedOverlayId != null && focusedOverlayId != previousFocusedOverlayId &&
                focusRequestIgnoreOverlayList.contains(focusedOverlayId)
    }

    /**
     * Lists the overlays that take over focus. While focusedOverlayId equals any of these
     * DiscoveryContract ids, setFocus does nothing and isTimebarFocused reports false.
     */
    private fun isFocusInterruptedByTransitionOrOverlay(): Boolean {
        return focusedOverlayId == DiscoveryContract.OVERLAY_RECOMMENDATIONS_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_MOBILE_ATTACHED_INFO_OVERLAY_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_ENHANCED_MARQUEE_PLUGIN_ID ||
                focusedOverlayId == DiscoveryContract.OVERLAY_CONTROLS_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_CRITICAL_REACTIONS || focusedOverlayId == DiscoveryContract.OVERLAY_BEST_OF_REACTION_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_REACTION_BUTTON_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_TRANSITION_PLUGIN || focusedOverlayId == DiscoveryContract.OVERLAY_BUMPER_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_CREDITS_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_COUNT_DOWN_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_ENHANCED_MARQUEE_PLUGIN_ID ||
                focusedOverlayId == DiscoveryContract.OVERLAY_COUNT_DOWN_PLUGIN || focusedOverlayId == DiscoveryContract.OVERLAY_PLAY_NEXT_VIEW_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_PLAYBACK_STATS || focusedOverlayId == DiscoveryContract.OVERLAY_CREDITS_COUNTDOWN_NAV_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_GRID_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_BINGEABLE_MY_LIST_TEMP_ERROR_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_INTERACTIVE_MODE_PLUGIN || focusedOverlayId == DiscoveryContract.OVERLAY_PAUSE_SPLASH_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_PLAY_NEXT_VIEW_PLUGIN_COUNTDOWN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_CONTINUOUS_PLAY_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_PLAY_NEXT_VIEW_PLUGIN_TEMP_ERROR ||
                focusedOverlayId ==  DiscoveryContract.OVERLAY_PLAY_NEXT_WITH_ACTIONS_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_WARNING_SLATE_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_PLAYNEXT_SPLASH_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_BINGEABLE_ENHANCED_MARQUEE_TEMP_ERROR_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_PLAY_CARD_PLUGIN_BOTTOM_HALF ||
                focusedOverlayId ==  DiscoveryContract.OVERLAY_LENS_PLUGIN ||
                focusedOverlayId == DiscoveryContract.OVERLAY_TACTICAL_MAP_PLUGIN
    }

    /**
     * The guards are checked when setFocus is called, not when the delayed runnable runs, so state
     * changes during the delay do not cancel the request.
     */
    fun setFocus(delay: Long) {
        if (!isVisible || !viewBinding.playerControlsTimebar.isEnabled || isFocusInterruptedByTransitionOrOverlay() ||
            keepFocusOnCurrentViewWithoutChangingToDefaultControlsView()
        ) return
        postDelayed({
            viewBinding.playerControlsTimebar.requestFocus()
            // Accessibility focus is pushed only when focus returns from another overlay, not when
            // the recorded owner is the controls plugin or when there is no recorded owner.
            if (!focusedOverlayId.isNullOrEmpty() && focusedOverlayId != DiscoveryContract.OVERLAY_CONTROLS_PLUGIN) {
                accessibilityFocusOnDefaultView()
            }
            // The current id is recorded as previous and then cleared, so
            // keepFocusOnCurrentViewWithoutChangingToDefaultControlsView returns false until a new
            // id arrives.
            previousFocusedOverlayId = focusedOverlayId
            focusedOverlayId = null
        }, delay)
    }

    /**
     * Sends a focused event from the timebar so accessibility services move to it. It runs only
     * with TV accessibility on, with the controls and timebar visible, and with the current
     * overlay outside the ignore list. setFocus calls it before clearing focusedOverlayId, so the
     * check sees the overlay that focus came from.
     */
    private fun accessibilityFocusOnDefaultView() {
        if (isVisible && viewBinding.playerControlsTimebar.isEnabled &&
            !focusRequestIgnoreOverlayList.contains(focusedOverlayId)
        ) {
            viewBinding.playerControlsTimebar.apply {
                if (isVisible && isTVAccessibilityEnabled) {
                    sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
                }
            }
        }
    }

    /**
     * Drives the accessibility-only duplicates of the core buttons. Each duplicate is shown only
     * when the binding asks for it and TV accessibility is on; tint and enabled state come from
     * the same AND, and the index read-outs are recomputed. Example: skipButtonVisibility true
     * with accessibility off hides every duplicate and leaves both ffwd/rwd flags false.
     */
    private fun accessibilityControlsUpdate(visibilityState: CoreControlsContract.VisibilityState) {
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.visibility =
            if (visibilityState.playPauseButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.visibility =
            if (visibilityState.skipButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        val skipRwdButtonVisibility =  if(visibilityState.skipButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.visibility =
            skipRwdButtonVisibility
        // Clickability follows the raw enabled state, while the tint set below also requires TV
        // accessibility, so a button can be clickable yet drawn as disabled.
        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.isClickable =
            visibilityState.skipForwardButtonEnabled
        val isSkipForwardEnabled =
            visibilityState.skipForwardButtonEnabled && isTVAccessibilityEnabled
        // These results are stored in fields because the ffwd/rwd click handlers pass them to the
        // delegate later.
        isFastForwardButtonEnabled =
            visibilityState.fastForwardButtonEnabled && isTVAccessibilityEnabled
        isRewindButtonEnabled = visibilityState.rewindButtonEnabled && isTVAccessibilityEnabled
        val isSkipBackwardEnabled =
            visibilityState.skipBackwardButtonEnabled && isTVAccessibilityEnabled
        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.setVisuallyEnabled(
            isSkipForwardEnabled
        )
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.setVisuallyEnabled(
            isSkipBackwardEnabled
        )
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.setVisuallyEnabled(
            isFastForwardButtonEnabled
        )
        viewBinding.buttonAccessibilityPlayerControlsRwd?.setVisuallyEnabled(
            isRewindButtonEnabled
        )
        // Reuses the four ANDed flags, so the ffwd/rwd descriptions carry an index derived from
        // which controls are enabled.
        setupAccessibilityButtonIndexReadOutWithNoAction(
            isSkipForwardEnabled,
            isSkipBackwardEnabled,
            isFastForwardButtonEnabled,
            isRewindButtonEnabled
        )
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.isClickable =
            visibilityState.skipBackwardButtonEnabled
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.visibility =
            if (visibilityState.skipButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        viewBinding.buttonAccessibilityPlayerControlsRwd?.visibility =
            if (visibilityState.skipButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        // Refreshes the play/pause description from the bindings' current isPlaying value, because
        // the isPlaying observer skips that update while the button has focus.
        updateAccessibilityPlayPauseButtonDescription(
            !isPlaybackPaused()
        )
    }

    /**
     * Picks one index from the first enabled control in the order skip forward, skip backward,
     * ffwd, rwd (1 to 4), or 5 when none is enabled, and applies it to both the ffwd and rwd
     * descriptions. Example: skip forward disabled and skip backward enabled gives index 2.
     * Nothing happens while TV accessibility is off.
     */
    private fun setupAccessibilityButtonIndexReadOutWithNoAction(
        isSkipForwardEnabled: Boolean,
        isSkipBackwardEnabled: Boolean,
        isFfwdEnabled: Boolean,
        isRwdEnabled: Boolean
    ) {

        if (isTVAccessibilityEnabled) {
            val buttonIndex = if (isSkipForwardEnabled) {
                BUTTON_INDEX_1
            } else if (isSkipBackwardEnabled) {
                BUTTON_INDEX_2
            } else if (isFfwdEnabled) {
                BUTTON_INDEX_3
            } else if (isRwdEnabled) {
                BUTTON_INDEX_4
            } else {
                BUTTON_INDEX_5
            }
            // Returns without touching either description if the binding's accessibility ffwd
            // button is null.
            val context = viewBinding.buttonAccessibilityPlayerControlsFfwd?.context?:return
            viewBinding.buttonAccessibilityPlayerControlsFfwd?.let {
                it.contentDescription = context.getString(R.string.psdk_beam_overlay_button_ffwd).addAccessibilityIndexReadOutIfTV(
                    context,
                    buttonIndex,
                    MAX_BUTTONS
                )
            }
            viewBinding.buttonAccessibilityPlayerControlsRwd?.let {
                it.contentDescription = context.getString(R.string.psdk_beam_overlay_button_rwd).addAccessibilityIndexReadOutIfTV(
                    context,
                    buttonIndex,
                    MAX_BUTTONS
                )
            }
        }
    }

    /**
     * Sets this view's description to the given text passed through
     * addAccessibilityIndexReadOutIfTV, with the given index and MAX_BUTTONS as the total.
     */
    private fun View.addContentDescriptionForAccessibility(
        content: String,
        buttonIndex: Int
    ){
        contentDescription =
            content.addAccessibilityIndexReadOutIfTV(
                context,
                buttonIndex,
                MAX_BUTTONS
            )
    }

    // Always appends a space, followed by the "action unavailable" text when the action is disabled
    private fun String.addNoActionAvailableIfRequired(state: Boolean): String {
        val unavailableText = if (!state) {
            resources.getString(
                R.string.psdk_beam_pco_action_unavailable_announcement
            )
        } else {
            ""
        }
        return "$this $unavailableText"
    }

    private fun announceAccessibilityTags(view: View, accessibilityText: String) {
        view.announceForAccessibility(accessibilityText)
    }

    /**
     * Installs the timebar key listener that routes D-pad input to the container view model. The
     * second init block calls setKeyEventHandlingEnabled(false) on the timebar, so this listener
     * is where the timebar's keys are handled.
     */
    private fun bind(actionDelegate: ControlsContainerContract.ViewModel) {
        viewBinding.playerControlsTimebar.setOnKeyListener { _, keyCode, event ->
            if (context.isTelevision()) {
                // On TV, every key event on the timebar, both key-down and key-up, is passed to
                // onTimebarKeyPress before anything else.
                actionDelegate.onTimebarKeyPress(event)
                val isSkipForwardVisible =
                    viewBinding.pcoJumpSkipForwardsImageview?.visibility == VISIBLE
                val isSkipBackwardVisible =
                    viewBinding.pcoJumpSkipBackwardsImageview?.visibility == VISIBLE
                // While a jump indicator image is showing, left/right presses move the playback
                // actions container to follow the current scrubber point.
                if ((isSkipForwardVisible || isSkipBackwardVisible) &&
                    (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                ) {
                    updatePlaybackActionsContainerPosition(getScrubberCoordinates())
                }
                // Returning false leaves the event unconsumed, so normal dispatch continues after
                // the view model has seen it.
                false
            } else {
                // Left/right presses are consumed on non-TV devices
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    /**
     * The listening-mode button shows for every state except HIDDEN, and isSelected gives it its
     * toggled look.
     */
    private fun bindListeningModeControls(dataBindings: NonPlaybackControlsContract.DataBindings) {
        dataBindings.listeningModeButtonVisibility.observe(viewLifecycleOwner) { state: ListeningModeButtonState ->
            viewBinding.buttonPlayerControlsListeningMode?.isVisible = state != ListeningModeButtonState.HIDDEN
        }
        dataBindings.listeningModeToggledOn.observe(viewLifecycleOwner) { isToggledOn: Boolean ->
            viewBinding.buttonPlayerControlsListeningMode?.isSelected = isToggledOn
        }
    }

    /**
     * Always uses index 5 of MAX_BUTTONS. Passing true means no unavailable text is added, only
     * the trailing space.
     */
    private fun updateAccessibilityPlayPauseButtonDescription(isPlaying: Boolean) {
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.let {
            it.addContentDescriptionForAccessibility(
                content = context.getString(
                    if (isPlaying) R.string.psdk_beam_overlay_button_pause
                    else
                        R.string.psdk_beam_overlay_button_play
                ).addNoActionAvailableIfRequired(true),
                buttonIndex = BUTTON_INDEX_5
            )
        }
    }

    /**
     * Tints the image with the highlighted color when disabled, and sets isEnabled to match the
     * given state.
     */
    private fun ImageView.setVisuallyEnabled(
        enabledState: Boolean
    ) {
        // Clearing the filter first means that re-enabling removes any earlier disabled tint.
        colorFilter = null
        if (!enabledState) {
            val color = ContextCompat.getColor(context, R.color.psdk_beam_highlighted)
            setColorFilter(color)
        }
        isEnabled = enabledState
    }
    /**
     * Uses a hard cast (as, not as?), so the timebar must implement
     * TimeBarViewCoordinatesProvider. Returns the scrubber's point in window coordinates.
     */
    @Suppress("unused")
    fun getScrubberCoordinates(): Point {
        return (viewBinding.playerControlsTimebar as TimeBarViewCoordinatesProvider).scrubberPointInWindow
    }

    /**
     * Each clear method removes its placeholders from this layout and nulls the field, so the next
     * setup starts from none.
     */
    private fun clearPlaceholderAdMarkerViews() {
        timebarAdMarkerPlaceholderViews?.forEach { view ->
            removeView(view)
        }
        timebarAdMarkerPlaceholderViews = null
    }

    private fun clearPlaceholderEmptyAdMarkerViews() {
        timebarEmptyAdMarkerPlaceholderViews?.forEach { view ->
            removeView(view)
        }
        timebarEmptyAdMarkerPlaceholderViews = null
    }

    private fun clearTimebarPlayheadPositionPlaceHolderView() {
        timebarPlayheadPositionPlaceHolderView?.let { removeView(it) }
        timebarPlayheadPositionPlaceHolderView = null
    }

    /**
     * The rectangles are in the timebar's own coordinates, so each one is offset by the timebar's
     * left and top in this layout. Example: a timebar at (40, 600) and a rect (100, 10, 104, 20)
     * place the marker at (140, 610, 144, 620).
     */
    private fun layoutPlaceholderAdMarkerViews() {
        val adMarkerRectsInTimeBar =
            (viewBinding.playerControlsTimebar as? TimeBarViewCoordinatesProvider)?.adMarkerRectsInTimeBar
                ?: return

        val placeholderAdMarkerViews = timebarAdMarkerPlaceholderViews
            ?: return

        // On a count mismatch the index pairing would not line up, so nothing is moved and a
        // warning is logged.
        if (adMarkerRectsInTimeBar.size != placeholderAdMarkerViews.size) {
            PLogger.w(LOG_TAG,
                "Cannot configure placeholder ad-marker views." +
                    "There are ${adMarkerRectsInTimeBar.size} ad markers " +
                    "and ${placeholderAdMarkerViews.size} placeholders.")
            return
        }

        for (i in adMarkerRectsInTimeBar.indices) {
            val markerRectInTimeBar = adMarkerRectsInTimeBar[i]
            val markerView = placeholderAdMarkerViews[i]
            val left: Int = viewBinding.playerControlsTimebar.left
            val top: Int = viewBinding.playerControlsTimebar.top
            markerView.layout(
                left + markerRectInTimeBar.left,
                top + markerRectInTimeBar.top,
                left + markerRectInTimeBar.right,
                top + markerRectInTimeBar.bottom
            )
        }
    }

    /**
     * These positions do not depend on the break times; each view is a 1x1 box at the timebar's
     * top-left corner.
     */
    private fun layoutPlaceholderEmptyAdMarkerViews() {
        timebarEmptyAdMarkerPlaceholderViews?.forEach { view ->
            val left: Int = viewBinding.playerControlsTimebar.left
            val top: Int = viewBinding.playerControlsTimebar.top
            view.layout(left, top, left + 1, top + 1)
        }
    }

    /**
     * Converts the scrubber's window rectangle into this layout's coordinates by subtracting the
     * window position in absCoordinates, which onLayout fills just before calling this. Example:
     * rect (500, 700, 520, 720) with the view at window position (0, 100) gives (500, 600, 520,
     * 620).
     */
    private fun layoutPlaceholderScrubView() {
        val scrubbedRect =
            (viewBinding.playerControlsTimebar as? TimeBarViewCoordinatesProvider)?.scrubberRectInWindow
                ?: return
        val boundsXStart = scrubbedRect.left - absCoordinates[0]
        val boundsYStart = scrubbedRect.top - absCoordinates[1]
        val boundsWidth = scrubbedRect.right - scrubbedRect.left
        val boundsHeight = scrubbedRect.bottom - scrubbedRect.top
        timebarScrubPlaceHolderView?.layout(
            boundsXStart,
            boundsYStart,
            boundsXStart + boundsWidth,
            boundsYStart + boundsHeight
        )
    }

    /**
     * badgeColor is a resolved color value. It is applied only when the drawable is a
     * GradientDrawable; otherwise the drawable is returned untinted.
     */
    private fun getLiveBadgeBackground(badgeColor: Int): Drawable? {
        val drawable = context.getDrawable(R.drawable.psdk_beam_pco_live_label_bg)
        if (drawable is GradientDrawable) {
            drawable.setColor(badgeColor)
        }
        return drawable
    }

    /**
     * Returns the live color at the live edge and the not-live color otherwise.
     */
    private fun getLiveBadgeBackgroundColor(atLiveEdge: Boolean): Int {
        return if (atLiveEdge) {
            context.getColor(R.color.psdk_beam_pco_label_live_background_color)
        } else {
            context.getColor(R.color.psdk_beam_pco_label_not_live_background_color)
        }
    }

    /**
     * Anything other than an isPlaying value of exactly true counts as paused, including having no
     * bindings yet or no value yet.
     */
    private fun isPlaybackPaused(): Boolean = coreControlsDataBinding
        ?.isPlaying?.value != true

    /**
     * Integer half used for centring; odd widths round down, so 45 gives 22.
     */
    private fun Int.centerDelta() = this / 2

    /**
     * Converts dp to pixels using the display density and rounds the result. Example: 6 dp at
     * density 2.75 is 16.5, which rounds to 17 px.
     */
    private fun Int.dpToPx() = (
        toFloat() * context.resources.displayMetrics.density).roundToInt()

    /**
     * Gives the drawable square bounds of the dimension's pixel size. setCompoundDrawables needs
     * this because it uses the drawable's existing bounds. Returns null if the drawable cannot be
     * loaded.
     */
    private fun getDrawableWithBounds(drawableRes: Int, sizeRes: Int): Drawable? {
        return context.getDrawable(drawableRes)?.let { drawable ->
            val drawableSize = resources.getDimensionPixelSize(sizeRes)
            drawable.setBounds(0, 0, drawableSize, drawableSize)
            drawable
        }
    }

    /**
     * Padding = the bottom bar's bottom margin + the timebar's height. Example: a margin of 24 and
     * a height of 48 give 72. Layout params that are not margin params count as 0.
     */
    private fun getTimeBarPadding(): Int {
        val defaultMargin: Int = 0

        val infoMargin: Int = (viewBinding.bottomBar.layoutParams
            as? ViewGroup.MarginLayoutParams)
            ?.bottomMargin ?: defaultMargin

        val timeBarMargin: Int = viewBinding.playerControlsTimebar.height

        return infoMargin + timeBarMargin
    }

    /**
     * Adds the more-to-watch button's height and bottom margin to getTimeBarPadding. Example: 40 +
     * 16 + 72 = 128; a null button adds 0.
     */
    private fun getTimeBarAndMoreToWatchPadding(): Int {

        val defaultMargin: Int = 0

        val moreToWatchMargin: Int = viewBinding.buttonMoreToWatch
            ?.let {
                val mWtMargin = (it.layoutParams
                    as? ViewGroup.MarginLayoutParams)
                    ?.bottomMargin ?: defaultMargin

                val mWtHeight = it.height

                return@let mWtHeight + mWtMargin
            }
            ?: defaultMargin


        val timeBarMargin: Int = getTimeBarPadding()

        return moreToWatchMargin + timeBarMargin
    }

    /**
     * Pulls TV focus back to the timebar. It does nothing if the controls are not VISIBLE, if TV
     * accessibility is on, if the timebar is not VISIBLE, or if the current or previous overlay id
     * is in the ignore list.
     */
    private fun focusOnDefaultView() {
        if (visibility != VISIBLE) return

        // contains with a null id is simply false, so a null id does not block the request.
        if (focusRequestIgnoreOverlayList.contains(focusedOverlayId) ||
            previousFocusedOverlayId.let { focusRequestIgnoreOverlayList.contains(it) }
        ) return

        if (viewBinding.playerControlsTimebar.visibility == VISIBLE && !isTVAccessibilityEnabled) {
            viewBinding.playerControlsTimebar.requestFocusIfTV()
        }
    }

    /**
     * Wires clicks and focus handling for both the on-screen core buttons and their accessibility
     * duplicates. A null delegate is accepted: the listeners are still installed but do nothing.
     */
    private fun maybeBind(viewActionDelegate: CoreControlsContract.ViewActionDelegate?) {
        viewBinding.buttonPlayerControlsPlayPause?.setOnClickListener {
            viewActionDelegate?.playPauseButtonAction()
        }
        // Auto-mirroring flips the track controls background in right-to-left layouts on TV.
        if (context.isTelevision()) {
            viewBinding.buttonPlayerControlsTrackControls.background.isAutoMirrored = true
        }

        viewBinding.buttonPlayerControlsJumpFwd?.setOnClickListener { view ->
            viewActionDelegate?.skipForwardButtonAction()
        }

        viewBinding.buttonPlayerControlsJumpRwd?.setOnClickListener {
            viewActionDelegate?.skipBackwardButtonAction()
        }

        // When the timebar gains focus it records itself as the focus owner by its view id as a
        // string. Both gain and loss are forwarded to the delegate and to the container view
        // model.
        viewBinding.playerControlsTimebar.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                previousFocusedOverlayId = focusedOverlayId
                focusedOverlayId = view.id.toString()
            }
            viewActionDelegate?.let { maybeBindLambda3(it, this, view, hasFocus) }
        }

        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.setOnClickListener {
            viewActionDelegate?.playPauseButtonAction()
        }
        // Focus changes on the accessibility play/pause button are ignored entirely unless TV
        // accessibility is on.
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.setOnFocusChangeListener { view, hasFocus ->
            if (isTVAccessibilityEnabled) {
                if (hasFocus) {
                    previousFocusedOverlayId = focusedOverlayId
                    focusedOverlayId = view.id.toString()
                }
                viewActionDelegate?.playPauseAccessibilityButtonFocusChange(hasFocus)
            }
        }

        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.setOnClickListener { view ->
            viewActionDelegate?.skipForwardButtonAction()
        }
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.setOnClickListener {
            viewActionDelegate?.skipBackwardButtonAction()
        }
        // The ffwd/rwd duplicates pass the stored enabled flag to the delegate, so a click on a
        // disabled-looking button still reaches it, with false.
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.setOnClickListener { view ->
            viewActionDelegate?.let { onFfwdButtonClicked(it, this, view) }
        }
        viewBinding.buttonAccessibilityPlayerControlsRwd?.setOnClickListener { view ->
            viewActionDelegate?.let { onRwdButtonClicked(it, this, view) }
        }
    }

    /**
     * Cancels any scrub before track selection, but only on Android TV with TV accessibility on.
     */
    private fun maybeInvokeTrackSelectionButtonClickCallback() {
        if (context.isAndroidTV() && isTVAccessibilityEnabled) {
            coreControlsActionDelegate?.cancelScrubbing()
        }
    }

    /**
     * Updates the event alerts toggle for the given state and returns the toggle view. Each state
     * picks its own icon, tag id, label text, focus description and action announcement, and every
     * call announces the action text.
     */
    internal fun onEventAlertsButtonToggle(isToggledOn: Boolean): View {

        val eventAlerts = viewBinding.buttonPlayerControlsEventAlertsToggle

        val toggleIcon = if (isToggledOn) {
            R.drawable.psdk_beam_pco_event_alerts_toggle_on
        } else {
            R.drawable.psdk_beam_pco_event_alerts_toggle_off
        }

        val toggleButtonId = if (isToggledOn) {
            R.id.player_ux_alerts_toggle_button_on
        } else {
            R.id.player_ux_alerts_toggle_button_off
        }

        val toggleText = if (isToggledOn) {
            R.string.psdk_beam_pco_alerts_on
        } else {
            R.string.psdk_beam_pco_alerts_off
        }

        val toggleFocus = if (isToggledOn) {
            R.string.psdk_beam_pco_event_alerts_toggled_on_focused_announcement
        } else {
            R.string.psdk_beam_pco_event_alerts_toggled_off_focused_announcement
        }

        val toggleAction = if (isToggledOn) {
            R.string.psdk_beam_pco_event_alerts_toggled_on_action_announcement
        } else {
            R.string.psdk_beam_pco_event_alerts_toggled_off_action_announcement
        }

        // The focus description for the current state. On TV it is applied only if the description
        // is empty, and it is applied again whenever focus leaves the toggle.
        val contentDesc = resources.getString(toggleFocus)

        // On TV the separate text and icon views are updated. Each call installs a new focus
        // listener that replaces the previous one and captures the current state's strings.
        if (context.isTelevision()) {
            with(eventAlerts) {
                announceForAccessibility(this@PlayerControlsView.resources.getString(toggleAction))
                // The tag holds the current state's R.id value.
                tag = toggleButtonId
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                if (contentDescription.isNullOrEmpty()) {
                    contentDescription = contentDesc
                }
            }
            viewBinding.playerControlsEventAlertsToggleText?.text = resources.getText(toggleText)
            viewBinding.playerControlsEventAlertsToggleIcon?.setImageResource(toggleIcon)

            // On TV the label is shown and the icon tinted only while the toggle has focus
            eventAlerts.setOnFocusChangeListener { _, hasFocus ->
                with(eventAlerts) {
                    if (hasFocus) {
                        with(viewBinding.playerControlsEventAlertsToggleText) {
                            this?.visibility = View.VISIBLE
                        }
                        with(viewBinding.playerControlsEventAlertsToggleIcon) {
                            this?.imageTintList = ColorStateList.valueOf(
                                android.graphics.Color.BLACK)
                        }
                        setPadding(
                            6.dpToPx(),
                            paddingTop,
                            6.dpToPx(),
                            paddingBottom
                        )
                    } else {
                        with(viewBinding.playerControlsEventAlertsToggleText) {
                            this?.visibility = View.GONE
                        }
                        with(viewBinding.playerControlsEventAlertsToggleIcon) {
                            this?.imageTintList = null
                        }
                        setPadding(
                            0,
                            paddingTop,
                            0,
                            paddingBottom
                        )
                        // Leaving focus resets the description to this state's focus text, which
                        // replaces any value kept from an earlier state.
                        contentDescription = this@PlayerControlsView.resources.getString(toggleFocus)
                    }
                }
            }
        } else {
            // Off TV, the toggle shows the icon itself when it is an ImageView, and its
            // description is always replaced.
            with(eventAlerts) {
                contentDescription = contentDesc
                tag = toggleButtonId
                announceForAccessibility(this@PlayerControlsView.resources.getString(toggleAction))
            }
            (eventAlerts as? ImageView)?.setImageResource(toggleIcon)
        }
        return eventAlerts
    }

    /**
     * Both wake-lock helpers change FLAG_KEEP_SCREEN_ON on the host activity's window, and they do
     * nothing when no activity is found.
     */
    private fun releaseWakeLock() {
        context.activity()?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Formats the badge string with the current title and subtitle into the live label's
     * description and installs the class-name delegate. Nothing happens before initMediaMetadata.
     * On TV the label is focusable only while TV accessibility is on.
     */
    private fun setBadgeContentDescription(playerBadgeStringId: Int) {
        metadataDataBinding?.let { dataBinding ->
            if (context.isTelevision()) {
                viewBinding.playerControlsLiveLabel.isFocusable = isTVAccessibilityEnabled
            }
            viewBinding.playerControlsLiveLabel.contentDescription =
                    resources.getString(
                        playerBadgeStringId,
                        dataBinding.title.value,
                        dataBinding.subTitle.value)
            ViewCompat.setAccessibilityDelegate(viewBinding.playerControlsLiveLabel,
                accessibilityDelegateCompat)
        }
    }

    /**
     * Rewind gets its indicator on the left and fast forward gets its indicator on the right, each
     * sized to psdk_beam_pco_grid_12.
     */
    private fun setCompoundDrawablesForFrwAndRwButton() {
        viewBinding.pcoRewindTextview?.setCompoundDrawables(
            getDrawableWithBounds(R.drawable.psdk_beam_pco_ic_rwd_indicator,
                R.dimen.psdk_beam_pco_grid_12), null, null, null
        )

        viewBinding.pcoFastForwardTextview?.setCompoundDrawables(null, null,
            getDrawableWithBounds(
                R.drawable.psdk_beam_pco_ic_fwd_indicator,
                R.dimen.psdk_beam_pco_grid_12
            ), null)
    }

    /**
     * The flag is stored before the padding update because that update reads it. The button is
     * shown only while the timebar is also VISIBLE, so an INVISIBLE timebar keeps it GONE.
     */
    internal fun setMoreToWatchToggleVisibility(isVisible: Boolean) {
        isMoreToWatchButtonVisible = isVisible
        updateMoreToWatchAndTimeBarPadding()
        viewBinding.buttonMoreToWatch?.visibility =
            if (viewBinding.playerControlsTimebar.visibility ==
                View.VISIBLE && isVisible
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    internal fun setProblemReportButtonVisibility(isVisible: Boolean) {
        viewBinding.buttonProblemReport?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setTimeLineToggleState(isOn: Boolean) {
        viewBinding.buttonTimelineToggle?.isChecked = isOn
    }

    /**
     * On TV the sports and regular track controls buttons swap: a visible timeline toggle shows
     * the sports button and hides the regular one, and a hidden toggle does the reverse.
     */
    internal fun setTimelineToggleVisibility(isVisible: Boolean) {
        val displayState = if (isVisible) View.VISIBLE else View.GONE
        viewBinding.buttonTimelineToggle?.visibility = displayState

        if (context.isTelevision()) {
            viewBinding.buttonSportsPlayerControlsTrackControls?.visibility = displayState
            viewBinding.buttonPlayerControlsTrackControls?.visibility = if (isVisible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Creates a fresh view with a generated id and a fixed description, excluded from
     * accessibility. The observer removes the old view before calling this.
     */
    private fun setUpTimebarPlayheadPositionPlaceHolderView() {
        timebarPlayheadPositionPlaceHolderView = View(context).apply {
            id = View.generateViewId()
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            contentDescription = "timebar_playhead_position_placeholder_view"
        }
        addView(timebarPlayheadPositionPlaceHolderView)
    }

    private fun setVirtualChannelMetadataContentDescription() {
        viewBinding.textviewPlayerControlsTitle.isFocusable = false
        viewBinding.textviewPlayerControlsSubtitle.isFocusable = false
        metadataDataBinding?.let { dataBinding ->
            if (context.isTelevision()) {
                viewBinding.playerControlsVirtualChannelImage.isFocusable =
                    isTVAccessibilityEnabled
            }
            viewBinding.playerControlsVirtualChannelImage.contentDescription =
                "${dataBinding.channelName.value} ${dataBinding.title.value}" +
                        " ${dataBinding.subTitle.value}"
            ViewCompat.setAccessibilityDelegate(
                viewBinding.playerControlsVirtualChannelImage,
                accessibilityDelegateCompat
            )
        }
    }

    private fun setWakeLock() {
        context.activity()?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Sets the initial descriptions with fixed positions out of 5: rwd 1, jump back 2, jump
     * forward 4, ffwd 5. accessibilityControlsUpdate later rewrites the ffwd and rwd descriptions.
     */
    private fun setupAccessibilityButtonIndexReadOut() {

        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.contentDescription =
            resources.getString(R.string.psdk_beam_pco_jump_fwd_button).addAccessibilityIndexReadOutIfTV(
                context, 4, 5
            )

        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.contentDescription =
            resources.getString(R.string.psdk_beam_pco_jump_rwd_button).addAccessibilityIndexReadOutIfTV(
                context, 2, 5
            )

        viewBinding.buttonAccessibilityPlayerControlsFfwd?.contentDescription =
            resources.getString(R.string.psdk_beam_pco_ffwd_button_1x).addAccessibilityIndexReadOutIfTV(
                context, 5, 5
            )

        viewBinding.buttonAccessibilityPlayerControlsRwd?.contentDescription =
            resources.getString(R.string.psdk_beam_pco_rwd_button_1x).addAccessibilityIndexReadOutIfTV(
                context, 1, 5
            )
    }

    /**
     * One shared delegate serves the back arrow and the accessibility-only buttons. The on-screen
     * jump buttons get their own instances so their enabled states can differ.
     */
    private fun setupImageViewAccessibilityDelegate() {
        with(ImageViewBehaviorAccessibilityDelegate()) {
            viewBinding.buttonPlayerControlsBackArrow?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsFfwd?.accessibilityDelegate = this
            viewBinding.buttonAccessibilityPlayerControlsRwd?.accessibilityDelegate = this
        }

        viewBinding.buttonPlayerControlsJumpRwd?.accessibilityDelegate =
            jumpBackwardAccessibilityDelegate
        viewBinding.buttonPlayerControlsJumpFwd?.accessibilityDelegate =
            jumpForwardAccessibilityDelegate
    }

    /**
     * Removes the old placeholders and builds one per ad break; onLayout positions them. Each
     * description is 'ad_marker_' plus a 1-based index, then '|', then the break's start and
     * duration as JSON. Example: the second break becomes 'ad_marker_2|' followed by its JSON.
     */
    private fun setupPlaceholderAdMarkerViews(adBreaksWithContentTimeStart: List<Pair<AdBreakRange, ContentTime>>) {
        clearPlaceholderAdMarkerViews()

        timebarAdMarkerPlaceholderViews = adBreaksWithContentTimeStart.mapIndexed { index: Int, pair: Pair<AdBreakRange, ContentTime> ->
            val placeholderView = View(context)
            placeholderView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            placeholderView.contentDescription = "ad_marker_${index + 1}|${AdAutomationData(
                adStartTime = pair.second,
                adDuration = pair.first.durationMs.durationMs
            ).toJson()}"
            placeholderView.id = View.generateViewId()
            addView(placeholderView)
            placeholderView
        }
    }

    /**
     * Uses the same scheme for empty breaks, with an 'empty_ad_marker_' prefix and a duration of
     * 0.
     */
    private fun setupPlaceholderEmptyAdMarkerViews(emptyAdBreakContentStartTimes: List<ContentTime>) {
        clearPlaceholderEmptyAdMarkerViews()

        timebarEmptyAdMarkerPlaceholderViews = emptyAdBreakContentStartTimes.mapIndexed { index: Int, contentStart: ContentTime ->
            val placeholderView = View(context)
            placeholderView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            placeholderView.contentDescription = "empty_ad_marker_${index + 1}|${AdAutomationData(
                adStartTime = contentStart,
                adDuration = 0
            ).toJson()}"
            placeholderView.id = View.generateViewId()
            addView(placeholderView)
            placeholderView
        }
    }

    /**
     * Removes the previous scrubber placeholder, if any, and adds a new one with a generated id;
     * layoutPlaceholderScrubView sets its size.
     */
    private fun setupPlaceholderScrubView() {
        timebarScrubPlaceHolderView?.let {
            removeView(it)
        }

        timebarScrubPlaceHolderView = View(context).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            id = View.generateViewId()
            contentDescription = "timebar_scrubber"
        }.also {
            addView(it)
        }
    }

    /**
     * Requires playheadTimestampVisibility to be exactly true and the timebar to be VISIBLE. It is
     * evaluated only from updateTimeBarVisibility, after the timebar's new visibility has been
     * set.
     */
    private fun shouldShowPlayheadTimestamp(): Boolean =
        timebarDataBindings?.playheadTimestampVisibility?.value == true &&
                viewBinding.playerControlsTimebar.visibility == View.VISIBLE

    private fun skipActionAccessibilityAnnouncementObserver(context: Context) =
        Observer<String> {
            if (context.isTelevision()) {
                announceForAccessibility(it)
            }
        }

    private fun timebarAccessibilityAnnouncementObserver(context: Context) =
        Observer<String> {
            viewBinding.playerControlsTimebar.contentDescription = it
            if (context.isFireTv()) {
                announceForAccessibility(it)
            }
        }

    /**
     * 0 gives an empty string; any other value gives the number followed by 'x', so 2 gives '2x'.
     */
    private fun toMultiplierString(multiplier: Int): String {
        return if (multiplier == 0) "" else multiplier.toString() + "x"
    }

    /**
     * Applies core control visibility and focus order. TV layouts show a pause image and route
     * D-pad focus around the timebar, while other layouts toggle the play/pause button. The jump
     * buttons are handled the same way on both.
     */
    private fun updateCoreControlsVisibility(
        visibilityState: CoreControlsContract.VisibilityState,
    ) {
        if (context.isTelevision()) {
            // The pause image shows only while playback is paused, the play/pause button is
            // wanted, and TV accessibility is off.
            viewBinding.pcoPauseImageview?.let {
                it.visibility = if (isPlaybackPaused() && visibilityState.playPauseButtonVisibility && !isTVAccessibilityEnabled) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // While ffwding or rwding, the timebar's next focus down is the timebar itself.
            coreControlsDataBinding?.isFfwdingOrRwding?.value.takeIf { it == true }?.let {
                viewBinding.playerControlsTimebar.nextFocusDownId = viewBinding.playerControlsTimebar.id
            } ?: run {
                // Otherwise, down from the timebar goes to the more-to-watch button when it is
                // visible, else to the content tabs container.
                viewBinding.playerControlsTimebar.nextFocusDownId =
                    if (viewBinding.buttonMoreToWatch?.visibility == VISIBLE) {
                        viewBinding.buttonMoreToWatch.id
                    } else {
                        viewBinding.discoverableContentTabContainer.id
                    }

                viewBinding.buttonPlayerControlsPlayPause?.let {
                    viewBinding.playerControlsTimebar.nextFocusUpId = it.id
                }
            }

            // Whatever was set above, up from the timebar ends at the event alerts toggle when it
            // is visible, else at track controls.
            if (viewBinding.buttonPlayerControlsEventAlertsToggle.visibility == View.VISIBLE) {
                viewBinding.playerControlsTimebar.nextFocusUpId =
                    viewBinding.buttonPlayerControlsEventAlertsToggle.id
            } else {
                viewBinding.playerControlsTimebar.nextFocusUpId =
                    viewBinding.buttonPlayerControlsTrackControls.id
            }
        } else {
            // Off TV, when play/pause is visible, the jump-back button's forward focus points to
            // it.
            viewBinding.buttonPlayerControlsPlayPause?.let {
                it.visibility =
                    if (visibilityState.playPauseButtonVisibility) View.VISIBLE else View.GONE
                if (it.visibility == View.VISIBLE) {
                    viewBinding.buttonPlayerControlsJumpRwd?.nextFocusForwardId = it.id
                }
            }
        }

        viewBinding.buttonPlayerControlsJumpFwd?.let {
            it.visibility = if (visibilityState.skipButtonVisibility) View.VISIBLE else View.GONE
        }
        viewBinding.buttonPlayerControlsJumpRwd?.let {
            it.visibility = if (visibilityState.skipButtonVisibility) View.VISIBLE else View.GONE
        }
        viewBinding.buttonPlayerControlsJumpFwd?.isClickable = visibilityState.skipForwardButtonEnabled
        viewBinding.buttonPlayerControlsJumpRwd?.isClickable = visibilityState.skipBackwardButtonEnabled

        // Both jump buttons stay focusable even when disabled; only clickability, tint and the
        // accessibility delegates follow the enabled state.
        viewBinding.buttonPlayerControlsJumpFwd?.isFocusable = true
        viewBinding.buttonPlayerControlsJumpRwd?.isFocusable = true

        viewBinding.buttonPlayerControlsJumpRwd?.setVisuallyEnabled(visibilityState.skipBackwardButtonEnabled)
        viewBinding.buttonPlayerControlsJumpFwd?.setVisuallyEnabled(visibilityState.skipForwardButtonEnabled)

        jumpForwardAccessibilityDelegate.isEnabled = visibilityState.skipForwardButtonEnabled
        jumpBackwardAccessibilityDelegate.isEnabled = visibilityState.skipBackwardButtonEnabled
    }
    /**
     * Handles the start and stop of ffwd/rwd trick play. The scrubber coordinates are read before
     * anything changes, and they are passed to the delegate together with the optional scrubber
     * position wrapped in ContentTime.
     */
    private fun updateForFastForwardRewindingChange(isFastForwarding: Boolean, scrubberPosition: Long?) {
        val scrubberCoordinates = getScrubberCoordinates()
        if (isFastForwarding) {
            // On TV, focus moves to the timebar unless the focus owner id is 'player_controls'.
            if (focusedOverlayId != "player_controls") {
                viewBinding.playerControlsTimebar.requestFocusIfTV()
            }
            viewBinding.playerControlsTimebar.setIsTrickPlaying(true)
            timebarActionDelegate?.trickplayStart(scrubberCoordinates, scrubberPosition?.let { ContentTime(it) })
            // The container's visibility timer is cleared only on start; stopping does not restart
            // it here.
            controlsContainerActions?.clearVisibilityTimer()
        } else {
            viewBinding.playerControlsTimebar.setIsTrickPlaying(false)
            timebarActionDelegate?.trickplayStop(scrubberCoordinates, scrubberPosition?.let { ContentTime(it) })
        }
    }

    /**
     * Switches the toggle between states and announces the change on every emission, including the
     * first value delivered at binding. In full screen, the icon and description offer leaving
     * full screen; otherwise they offer entering it.
     */
    private fun updateFullScreenToggleButton(isInFullScreen: Boolean) {
        val announcementResource: Int
        val iconResource: Int
        val buttonDescriptionResource: Int
        if (isInFullScreen) {
            announcementResource = R.string.psdk_beam_pco_to_fullscreen_announcement
            iconResource = R.drawable.psdk_beam_pco_ic_close_fullscreen
            buttonDescriptionResource = R.string.psdk_beam_pco_close_fullscreen_button
        } else {
            announcementResource = R.string.psdk_beam_pco_close_fullscreen_announcement
            iconResource = R.drawable.psdk_beam_pco_ic_to_fullscreen
            buttonDescriptionResource = R.string.psdk_beam_pco_to_fullscreen_button
        }
        announceForAccessibility(resources.getString(announcementResource))
        viewBinding.buttonPlayerControlsFullscreenToggle?.contentDescription =
            resources.getString(buttonDescriptionResource)
        viewBinding.buttonPlayerControlsFullscreenToggle?.setImageResource(iconResource)
    }

    /**
     * Re-anchors the duration label and the timebar for right-to-left non-TV layouts using
     * absolute RIGHT/LEFT sides. The label sits at the bottom bar's right edge, vertically aligned
     * with the timebar, and the timebar ends at the label's left. The set is cloned from the
     * current layout first so other constraints are kept, and applyTo puts the changes into
     * effect.
     */
    private fun updateLayoutForRTL() {
        with(ConstraintSet()) {
            clone(viewBinding.psdkBeamPcoViewHolder)
            clear(R.id.textview_player_controls_content_duration, ConstraintSet.TOP)
            clear(R.id.textview_player_controls_content_duration, ConstraintSet.BOTTOM)
            clear(R.id.textview_player_controls_content_duration, ConstraintSet.RIGHT)
            connect(
                R.id.textview_player_controls_content_duration,
                ConstraintSet.BOTTOM,
                R.id.player_controls_timebar,
                ConstraintSet.BOTTOM
            )
            connect(
                R.id.textview_player_controls_content_duration,
                ConstraintSet.TOP,
                R.id.player_controls_timebar,
                ConstraintSet.TOP
            )
            connect(
                R.id.textview_player_controls_content_duration,
                ConstraintSet.RIGHT,
                R.id.bottom_bar,
                ConstraintSet.RIGHT
            )
            // Padding is applied directly to the view, not through the ConstraintSet.
            viewBinding.textviewPlayerControlsContentDuration.setPadding(
                0,
                0,
                resources.getDimension(R.dimen.psdk_beam_pco_player_duration_text_padding).toInt(),
                resources.getDimension(R.dimen.psdk_beam_pco_player_duration_text_bottom_padding).toInt()
            )

            clear(R.id.player_controls_timebar, ConstraintSet.END)
            connect(
                R.id.player_controls_timebar,
                ConstraintSet.RIGHT,
                R.id.textview_player_controls_content_duration,
                ConstraintSet.LEFT
            )
            applyTo(viewBinding.psdkBeamPcoViewHolder)
        }
    }

    /**
     * Shows or hides the badge and restyles it; both callers pass a resolved color as
     * backgroundColorResource. The live icon is set only for live content, and the channel label
     * shows only when the badge is visible and isChannel is true.
     */
    private fun updateLiveLabel(
        isLive: Boolean,
        isChannel: Boolean,
        backgroundColorResource: Int,
        textStyleResource: Int,
        textResource: Int,
        liveBadgeVisibility: Boolean,
        atLiveEdge: Boolean
    ) {
        viewBinding.playerControlsLiveLabel.apply {
            visibility = if (liveBadgeVisibility) View.VISIBLE else View.GONE
        }
        viewBinding.playerControlsLiveLabel.background = getLiveBadgeBackground(backgroundColorResource)
        viewBinding.playerControlsLiveLabel.setTextAppearance(context, textStyleResource)
        viewBinding.playerControlsLiveLabel.text = resources.getText(textResource)

        if (isLive) {
            viewBinding.playerControlsLiveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.psdk_beam_pco_ic_live_badge_icon,
                0,
                0,
                0
            )
        } else {
            viewBinding.playerControlsLiveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        viewBinding.playerControlsChannelNameLabel.apply {
            visibility = if (liveBadgeVisibility && isChannel) View.VISIBLE else View.GONE
        }

        viewBinding.textviewPlayerControlsTitle.setFocusable(false)
        viewBinding.textviewPlayerControlsSubtitle.setFocusable(false)
        // Example: isLive true with atLiveEdge false selects the behind-live description; isLive
        // false always selects replay.
        setBadgeContentDescription(
            when {
                atLiveEdge && isLive -> R.string.psdk_beam_pco_live_badge
                isLive -> R.string.psdk_beam_pco_behind_live
                else -> R.string.psdk_beam_pco_replay_badge
            }
        )
    }

    /**
     * Chooses which padding to report. With a more-to-watch button, the flag picks combined or
     * timebar-only padding; without one, timebar-only padding is reported only if a timeline
     * toggle exists, and nothing is reported otherwise.
     */
    private fun updateMoreToWatchAndTimeBarPadding() {
        if (viewBinding.buttonMoreToWatch != null) {
            if (isMoreToWatchButtonVisible) {
                updateTimeBarAndMoreToWatchButtonPadding()
            } else {
                updateTimeBarPadding()
            }
        } else {
            viewBinding.buttonTimelineToggle?.let {
                updateTimeBarPadding()
            }
        }
    }

    /**
     * Recomputes the D-pad left targets from the current values of four bindings, treating null as
     * false. It is re-run whenever any of those bindings emits.
     */
    private fun updateNonPlaybackControlsLeftFocus(dataBindings: NonPlaybackControlsContract.DataBindings) {
        val liveControlsActive = dataBindings.liveControlsState.value?.liveButtonVisibility ?: false
        val isRatingAndAdvisoriesVisible = dataBindings.ratingsAndAdvisoriesButtonVisibility.value ?: false
        val isUpNextVisible = dataBindings.upNextButtonVisiblility.value ?: false
        val isSkipVisible = dataBindings.skipSectionButtonVisibility.value ?: false
        // With the live button shown on RTL TVs, track controls' left and the live button's right
        // loop to themselves, and left from live goes to track controls. Otherwise, left from
        // track controls and jump forward's forward focus go to the live button, whose left loops
        // to itself.
        if (liveControlsActive) {
            if (context.isTelevision() && context.isRTL) {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId = viewBinding.buttonPlayerControlsTrackControls.id
                viewBinding.playerControlsLiveButton.nextFocusLeftId = viewBinding.buttonPlayerControlsTrackControls.id
                viewBinding.playerControlsLiveButton.nextFocusRightId = viewBinding.playerControlsLiveButton.id
            } else {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId = viewBinding.playerControlsLiveButton.id
                viewBinding.buttonPlayerControlsJumpFwd?.nextFocusForwardId = viewBinding.playerControlsLiveButton.id
                viewBinding.playerControlsLiveButton.nextFocusLeftId = viewBinding.playerControlsLiveButton.id
            }
        } else {
            // Without live controls, the leftmost of ratings or track controls loops to itself
            // only when neither up-next nor skip is visible. Otherwise NO_ID leaves the choice to
            // the default focus search.
            if (isRatingAndAdvisoriesVisible) {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId = viewBinding.buttonPlayerControlsRatingsAndAdvisories.id
                viewBinding.buttonPlayerControlsRatingsAndAdvisories.nextFocusLeftId =
                    if (!isUpNextVisible && !isSkipVisible) {
                        viewBinding.buttonPlayerControlsRatingsAndAdvisories.id
                    } else {
                        NO_ID
                    }
            } else {
                viewBinding.buttonPlayerControlsTrackControls.nextFocusLeftId =
                    if (!isUpNextVisible && !isSkipVisible) {
                        viewBinding.buttonPlayerControlsTrackControls.id
                    } else {
                        NO_ID
                    }
            }
        }
    }

    /**
     * Updates the icon and description of the on-screen button and the icon of the accessibility
     * duplicate.
     */
    private fun updatePlayPauseButtonImageResource(isPlaying: Boolean) {
        viewBinding.buttonPlayerControlsPlayPause?.let {
            if (isPlaying) {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_pause)
                it.contentDescription = resources.getString(R.string.psdk_beam_pco_pause_button)
            } else {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_play)
                it.contentDescription = resources.getString(R.string.psdk_beam_pco_play_button)
            }
        }
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.let {
            if (isPlaying) {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_pause)
            } else {
                it.setImageResource(R.drawable.psdk_beam_pco_ic_play)
            }
        }
        // The duplicate's description is not rewritten while it has focus;
        // accessibilityControlsUpdate refreshes it on the next visibility update.
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.let {
            if (!it.hasFocus()) {
                updateAccessibilityPlayPauseButtonDescription(isPlaying)
            }
        }
    }

    /**
     * Moves the playback actions container horizontally so the timestamp's centre sits at the
     * scrubber, clamped to the timebar's span. Nothing happens when either view is null in the
     * binding.
     */
    private fun updatePlaybackActionsContainerPosition(scrubberPoint: Point) {
        val pcoPlaybackActionsContainer = viewBinding.pcoPlaybackActionsContainer
        val pcoPlayheadTimestampTextview = viewBinding.pcoPlayheadTimestampTextview
        if (pcoPlaybackActionsContainer != null && pcoPlayheadTimestampTextview != null) {
            val scrubberNewX = scrubberPoint.x.toFloat()

            val timeBarMinX = viewBinding.playerControlsTimebar.x
            val timeBarMaxX = viewBinding.playerControlsTimebar.x + viewBinding.playerControlsTimebar.measuredWidth

            val containerWidth = pcoPlaybackActionsContainer.measuredWidth
            // Example: a scrubber at x 300 and a timestamp at x 10 with width 60 give 300 − (10 +
            // 30) = 260. With the timebar at x 40 and width 1000 and a container width of 120, a
            // scrubber at 1020 gives 980, which is past 1040 − 120 and is clamped to 920.
            var containerNewX =
                scrubberNewX - (pcoPlayheadTimestampTextview.x + pcoPlayheadTimestampTextview.measuredWidth.centerDelta())
            if (containerNewX < timeBarMinX) {
                containerNewX = timeBarMinX
            } else if (containerNewX + containerWidth > timeBarMaxX) {
                containerNewX = timeBarMaxX - containerWidth
            }

            // Moves of one pixel or less are ignored.
            if (abs(containerNewX - pcoPlaybackActionsContainer.x) > 1.0f) {
                pcoPlaybackActionsContainer.x = containerNewX
            }
        }
    }

    /**
     * The width is set to the character count times the width of '0', and it changes only when the
     * count changes. Example: with '0' measuring 20 px, '9:59' to '10:00' goes from 80 to 100 px,
     * while '10:00' to '10:01' leaves the width unchanged.
     */
    private fun updatePlayheadTimestampText(label: String) {
        viewBinding.pcoPlayheadTimestampTextview?.let {
            if (label.length != it.length()) {
                if (playheadTimestampCharacterWidth == 0) {
                    playheadTimestampCharacterWidth = it.paint.measureText("0").toInt()
                }

                it.width = label.length * playheadTimestampCharacterWidth
            }

            viewBinding.pcoPlayheadTimestampTextview.text = label
        }
    }

    /**
     * Hides the subtitle when its text is null or empty; non-empty text leaves its visibility
     * unchanged.
     */
    private fun updateSubtitleVisibilityForText() {
        val isMissingSubtitle = viewBinding.textviewPlayerControlsSubtitle.text.isNullOrEmpty()
        if (isMissingSubtitle) {
            viewBinding.textviewPlayerControlsSubtitle.visibility = View.GONE
        }
    }

    /**
     * Reports the combined padding to the delegate right away if the button is laid out with no
     * pending layout, and otherwise on the next layout change. Nothing is reported while the
     * button or the bottom bar has zero height.
     */
    private fun updateTimeBarAndMoreToWatchButtonPadding() {
        viewBinding.buttonMoreToWatch?.apply {
            if (isLaidOut && !isLayoutRequested) {
                if (viewBinding.buttonMoreToWatch.height > 0 && viewBinding.bottomBar.height > 0) {
                    nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarAndMoreToWatchPadding())
                }
            } else {
                // One-shot listener: it removes itself before reporting, so later layouts do not
                // report again.
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        if (viewBinding.buttonMoreToWatch.height > 0 && viewBinding.bottomBar.height > 0) {
                            nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarAndMoreToWatchPadding())
                        }
                    }
                })
            }
        }
    }

    /**
     * Uses the same timing logic as the more-to-watch variant, but with the timebar's own layout
     * state and getTimeBarPadding.
     */
    private fun updateTimeBarPadding() {
        viewBinding.playerControlsTimebar.apply {
            if (isLaidOut && !isLayoutRequested) {
                if (viewBinding.playerControlsTimebar.height > 0 && viewBinding.bottomBar.height > 0) {
                    nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarPadding())
                }
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        if (viewBinding.playerControlsTimebar.height > 0 && viewBinding.bottomBar.height > 0) {
                            nonPlaybackControlsActionDelegate?.updateTimeBarPadding(getTimeBarPadding())
                        }
                    }
                })
            }
        }
    }
    /**
     * A clickable view consumes the touches it receives, so taps on empty areas of the controls do
     * not reach views behind them.
     */
    init {
        this.isClickable = true
    }

    /**
     * Must run before initNonPlaybackControls, which reads controlsContainerDataBindings once
     * while binding.
     */
    override fun initControlsContainerViewModel(
        controlsContainerActions: ControlsContainerContract.ViewModel,
        controlsContainerDataBindings: ControlsContainerContract.DataBindings
    ) {
        bind(controlsContainerActions)
        this.controlsContainerActions = controlsContainerActions
        this.controlsContainerDataBindings = controlsContainerDataBindings
    }

    /**
     * Registers the data observers, then stores the bindings, then wires the delegate's listeners.
     * If viewLifecycleOwner is already started, observe delivers current values at once, before
     * coreControlsDataBinding is set, so isPlaybackPaused treats those first callbacks as paused.
     */
    override fun initCoreControls(
        actionDelegate: CoreControlsContract.ViewActionDelegate,
        dataBindings: CoreControlsContract.DataBindings
    ) {
        maybeBind(dataBindings)
        coreControlsDataBinding = dataBindings
        maybeBind(actionDelegate)
        coreControlsActionDelegate = actionDelegate
    }

    /**
     * The closed-caption, mute and picture-in-picture buttons manage their own bindings. These
     * methods pass the calls through and do nothing when the binding's button is null.
     */
    override fun initClosedCaptionButtonControls(
        actionDelegate: PlayerControlClosedCaptionContract.ViewActionDelegate,
        dataBindings: PlayerControlClosedCaptionContract.DataBindings
    ) {
        viewBinding.buttonPlayerControlsClosedCaption
            ?.initClosedCaptionControls(actionDelegate, dataBindings)
    }

    override fun removeClosedCaptionButtonObservers(dataBindings: PlayerControlClosedCaptionContract.DataBindings) {
        viewBinding.buttonPlayerControlsClosedCaption?.removeObservers(dataBindings)
    }

    override fun initMuteUnMuteButtonControls(
        actionDelegates: List<PlayerControlMuteUnMuteContract.ViewActionDelegate>,
        dataBindings: PlayerControlMuteUnMuteContract.DataBindings
    ) {
        viewBinding.buttonPlayerControlsMuteUnmute
            ?.initMuteUnMuteControls(actionDelegates, dataBindings)
    }

    override fun initInAppPipButtonControls(actionDelegates: List<PlayerControlInAppPipContract.ViewActionDelegate>) {
        viewBinding.buttonPlayerControlsInAppPip
            ?.initInAppPipControls(actionDelegates)
    }

    override fun removeMuteUnMuteButtonObservers(dataBindings: PlayerControlMuteUnMuteContract.DataBindings) {
        viewBinding.buttonPlayerControlsMuteUnmute?.removeObservers(dataBindings)
    }

    /**
     * Listeners are installed and the delegate is stored before the observers are registered, so
     * callbacks that fire during binding, such as padding reports, can already reach the delegate.
     */
    override fun initNonPlaybackControls(
        actionDelegate: NonPlaybackControlsContract.ViewActionDelegate,
        dataBindings: NonPlaybackControlsContract.DataBindings
    ) {
        actionDelegate.maybeBind()
        nonPlaybackControlsActionDelegate = actionDelegate
        maybeBind(dataBindings)
        nonPlaybackControlsDataBinding = dataBindings
    }

    /**
     * Detaches every core binding observed in maybeBind from viewLifecycleOwner.
     */
    override fun removeObservers(dataBindings: CoreControlsContract.DataBindings) {
        dataBindings.visibilityState.removeObservers(viewLifecycleOwner)
        dataBindings.isPlaying.removeObservers(viewLifecycleOwner)
        dataBindings.isFfwdingOrRwding.removeObservers(viewLifecycleOwner)
        dataBindings.scrubberPosition.removeObservers(viewLifecycleOwner)
        dataBindings.jumpSkipIndicatorState.removeObservers(viewLifecycleOwner)
        dataBindings.continuousSkipIndicatorState.removeObservers(viewLifecycleOwner)
        dataBindings.isTVAccessibilityEnabled.removeObservers(viewLifecycleOwner)
        dataBindings.playPauseAccessibilityAnnouncementResId.removeObservers(
            viewLifecycleOwner
        )
        dataBindings.ffwdButtonContentDescriptionResId.removeObservers(viewLifecycleOwner)
        dataBindings.rwdButtonContentDescriptionResId.removeObservers(viewLifecycleOwner)
        dataBindings.ffwdActionAccessibilityAnnouncement.removeObservers(viewLifecycleOwner)
        dataBindings.rwdActionAccessibilityAnnouncement.removeObservers(viewLifecycleOwner)
        dataBindings.timebarFocusAccessibilityAnnouncement.removeObservers(
            viewLifecycleOwner
        )
        dataBindings.skipButtonActionAccessibilityAnnouncement.removeObservers(
            viewLifecycleOwner
        )
    }

    /**
     * Runs for visibility changes of this view or any ancestor. Focus and accessibility focus are
     * re-evaluated, and visibility is judged by the passed value, which is changedView's own
     * visibility.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        focusOnDefaultView()
        accessibilityFocusOnDefaultView()
        // Becoming visible reports the scrubber point to the timebar delegate; any other value
        // clears timebar focus.
        if (visibility == VISIBLE) {
            timebarActionDelegate?.timebarInitialized(this.getScrubberCoordinates())
        } else {
            viewBinding.playerControlsTimebar.clearFocus()
        }
    }

    /**
     * The bindings are stored after their observers are registered.
     */
    override fun initMediaMetadata(dataBindings: MediaMetadataContract.DataBindings) {
        maybeBind(dataBindings)
        metadataDataBinding = dataBindings
    }

    /**
     * Binds the timebar data and stores it, then wires the scrub listener and providers. Finally
     * it drops ad placeholders from any earlier binding and creates a fresh scrubber placeholder.
     */
    override fun initTimebar(
        actionDelegate: TimebarContract.ViewActionDelegate,
        dataBindings: TimebarContract.DataBindings
    ) {
        maybeBind(dataBindings)
        timebarDataBindings = dataBindings
        actionDelegate.maybeBind()
        timebarActionDelegate = actionDelegate
        clearPlaceholderAdMarkerViews()
        clearPlaceholderEmptyAdMarkerViews()
        setupPlaceholderScrubView()
    }

    /**
     * A hidden timebar becomes INVISIBLE and keeps its space, while the scrubber, playhead and ad
     * placeholders become GONE; the duration label also becomes INVISIBLE when hidden. Focus is
     * pulled to the timebar only when it goes from hidden to visible.
     */
    private fun updateTimeBarVisibility(timebarVisibilityState: TimebarContract.VisibilityState) {
        val wasVisible = viewBinding.playerControlsTimebar.visibility == View.VISIBLE

        viewBinding.playerControlsTimebar.visibility = if (timebarVisibilityState
                .timebarVisibility
        ) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        viewBinding.pcoPlaybackActionsContainer?.visibility =
            if (shouldShowPlayheadTimestamp()) View.VISIBLE else View.GONE
        timebarScrubPlaceHolderView?.visibility = if (timebarVisibilityState
                .timebarVisibility
        ) View.VISIBLE else View.GONE
        timebarPlayheadPositionPlaceHolderView?.visibility = if (timebarVisibilityState
                .timebarVisibility
        ) View.VISIBLE else View.GONE
        timebarAdMarkerPlaceholderViews?.forEach {
            it.visibility = if (timebarVisibilityState
                    .timebarVisibility
            ) View.VISIBLE else View.GONE
        }
        timebarEmptyAdMarkerPlaceholderViews?.forEach {
            it.visibility = if (timebarVisibilityState
                    .timebarVisibility
            ) View.VISIBLE else View.GONE
        }

        viewBinding.textviewPlayerControlsContentDuration.visibility =
            if (timebarVisibilityState.durationLabelVisibility) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // Example: visible to visible does not request focus again, while INVISIBLE to visible
        // does.
        val isChangingToVisible = timebarVisibilityState.timebarVisibility && !wasVisible
        if (isChangingToVisible) {
            focusOnDefaultView()
        }
    }

    private fun updateTimebarPlayheadPositionPlaceHolderViewPosition(scrubberPosition: Point) {
        timebarPlayheadPositionPlaceHolderView?.x = scrubberPosition.x.toFloat()
        timebarPlayheadPositionPlaceHolderView?.y =
            scrubberPosition.y.toFloat() + viewBinding.playerControlsTimebar.measuredHeight
    }

    /**
     * After the children are laid out, the placeholders are positioned to follow the timebar. The
     * timebar's window x and width are reported only when this view's bounds have changed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Must run before layoutPlaceholderScrubView, which subtracts these coordinates.
        getLocationInWindow(absCoordinates)

        layoutPlaceholderAdMarkerViews()
        layoutPlaceholderEmptyAdMarkerViews()
        layoutPlaceholderScrubView()

        if (changed) {
            viewBinding.playerControlsTimebar.getLocationInWindow(timebarAbsCoordinates)
            nonPlaybackControlsActionDelegate?.updateTimebarLeftEdgeAndWidth(
                timebarAbsCoordinates[0],
                viewBinding.playerControlsTimebar.measuredWidth
            )
        }
    }

    private fun removePlaceholderViews(placeholders: List<View>?) {
        placeholders?.forEach { removeView(it) }
    }

    /**
     * Moves focus to the default view whenever the window focus changes.
     */
    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        super.dispatchWindowFocusChanged(hasFocus)
        focusOnDefaultView()
    }

    /**
     * Hides the title when its text is null or empty; non-empty text leaves its visibility
     * unchanged.
     */
    private fun updateTitleVisibilityForText() {
        if (viewBinding.textviewPlayerControlsTitle.text.isNullOrEmpty()) {
            viewBinding.textviewPlayerControlsTitle.visibility = View.GONE
        }
    }
    /**
     * With FOCUS_AFTER_DESCENDANTS, descendants are offered focus first, and this view takes focus
     * only when none of them does.
     */
    init {
        isFocusable = true
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        viewBinding.discoverableContentTabContainer.adapter = inPlayerDiscoveryContentDiscoveryTabsAdapter
        if (!context.isTelevision() && context.isRTL) {
            updateLayoutForRTL()
        }
        // The timebar's own key handling is turned off here; on TV its keys reach the view model
        // through the listener set in bind.
        viewBinding.playerControlsTimebar.setKeyEventHandlingEnabled(false)

        // Any descendant requesting an accessibility-focused event notifies the container view
        // model, and the event is still passed on.
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    controlsContainerActions?.onAccessibilityFocusChanged()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // One shared ContentDescriptionChangedSuppressingDelegate serves both play/pause buttons
        // and the alerts toggle.
        val delegate = ContentDescriptionChangedSuppressingDelegate()
        // While a screen reader is running, the duration label cannot take screen-reader focus,
        // and its content-change events are limited to one per showing.
        viewBinding.textviewPlayerControlsContentDuration?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // isScreenReaderFocusable exists only from API 28, hence the version check.
                if (this@PlayerControlsView.accessibilityManagerWrapper.isScreenReaderEnabled) {
                    info.isFocusable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        info.isScreenReaderFocusable = false
                    }
                }
            }

            // Content changes of the duration are announced only once per showing of the timebar
            override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
                if (event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                    if (viewBinding.playerControlsTimebar.isShown && !contentDurationAnnounced) {
                        super.sendAccessibilityEventUnchecked(host, event)
                        contentDurationAnnounced = true
                        return
                    }
                    // Events arriving while the timebar is hidden are dropped, and they re-arm the
                    // announcement; the flag is not reset without such an event.
                    if (!viewBinding.playerControlsTimebar.isShown && contentDurationAnnounced) {
                        contentDurationAnnounced = false
                    }
                    return
                }
                super.sendAccessibilityEventUnchecked(host, event)
            }
        }
        viewBinding.buttonPlayerControlsPlayPause?.accessibilityDelegate = delegate
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.accessibilityDelegate = delegate
        viewBinding.buttonPlayerControlsEventAlertsToggle.accessibilityDelegate = delegate
        setupImageViewAccessibilityDelegate()
        setupAccessibilityButtonIndexReadOut()

        // On Android TV, the timebar gets a delegate that lets an accessibility click during
        // ffwd/rwd call playPauseButtonAction.
        if (context.isAndroidTV()) {
            viewBinding.playerControlsTimebar.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    // The click action is added only during ffwd/rwd, before super fills in the
                    // rest of the node.
                    if (coreControlsDataBinding?.isFfwdingOrRwding?.value == true) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
                    }
                    super.onInitializeAccessibilityNodeInfo(host, info)
                }

                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        if (coreControlsDataBinding?.isFfwdingOrRwding?.value == true) {
                            coreControlsActionDelegate?.playPauseButtonAction()
                        }
                    }
                    // Gaining accessibility focus during ffwd/rwd sets the description to
                    // ffwdOrRwdAnnouncement before super performs the action.
                    if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                        if (coreControlsDataBinding?.isFfwdingOrRwding?.value == true) {
                            viewBinding.playerControlsTimebar.contentDescription = ffwdOrRwdAnnouncement
                        }
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }

    /**
     * Applies each text style from the overrides to its views, including the content tabs adapter;
     * views that are null in the binding are skipped.
     */
    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        viewBinding.textviewPlayerControlsTitle.applyStylingOverrides(stylingOverrides.titleMetadataTextStyle)
        viewBinding.textviewPlayerControlsSubtitle.applyStylingOverrides(stylingOverrides.subtitleMetadataTextStyle)
        viewBinding.playerControlsChannelNameLabel.applyStylingOverrides(stylingOverrides.channelNameTextStyle)

        viewBinding.playerControlsLiveButton.applyStylingOverrides(stylingOverrides.goLiveButtonTextStyle)
        viewBinding.playerControlsEventAlertsToggleText?.applyStylingOverrides(stylingOverrides.alertToggleTextStyle)

        viewBinding.playerControlsLiveLabel.applyStylingOverrides(stylingOverrides.streamModeBadgeTextStyle)
        viewBinding.playerControlsReplayLabel.applyStylingOverrides(stylingOverrides.streamModeBadgeTextStyle)

        viewBinding.textviewPlayerControlsContentDuration.applyStylingOverrides(stylingOverrides.progressBarElementTextStyle)
        viewBinding.pcoPlayheadTimestampTextview?.applyStylingOverrides(stylingOverrides.progressBarElementTextStyle)
        viewBinding.pcoRewindTextview?.applyStylingOverrides(stylingOverrides.progressBarElementTextStyle)
        viewBinding.pcoFastForwardTextview?.applyStylingOverrides(stylingOverrides.progressBarElementTextStyle)

        inPlayerDiscoveryContentDiscoveryTabsAdapter.applyTabsTextStylingOverrides(stylingOverrides.discoverableContentTabTextStyle)
    }

    /**
     * Registers every core observer on viewLifecycleOwner;
     * removeObservers(CoreControlsContract.DataBindings) detaches them.
     */
    private fun maybeBind(dataBindings: CoreControlsContract.DataBindings) {
        dataBindings.apply {
            visibilityState.observe(viewLifecycleOwner) { maybeBindLambda10(this@PlayerControlsView, it) }
            isPlaying.observe(viewLifecycleOwner) { maybeBindLambda11(this@PlayerControlsView, it) }
            playPauseAccessibilityAnnouncementResId.observe(
                viewLifecycleOwner,
                accessibilityPlayPauseAnnouncementObserver,
            )

            // A TV accessibility change re-runs accessibilityControlsUpdate with the current
            // visibility state, because that method reads the flag.
            isTVAccessibilityEnabled.observe(viewLifecycleOwner) { maybeBindLambda12(this@PlayerControlsView, dataBindings, it) }
            isFfwdingOrRwding.observe(viewLifecycleOwner) { maybeBindLambda13(this@PlayerControlsView, dataBindings, it) }

            scrubberPosition.observe(viewLifecycleOwner) { maybeBindLambda14(this@PlayerControlsView, it) }
            jumpSkipIndicatorState.observe(viewLifecycleOwner) { maybeBindLambda15(this@PlayerControlsView, it) }

            // Called once per binding, not from an observer.
            setCompoundDrawablesForFrwAndRwButton()

            continuousSkipIndicatorState.observe(viewLifecycleOwner) { maybeBindLambda16(this@PlayerControlsView, it) }

            ffwdButtonContentDescriptionResId.observe(viewLifecycleOwner, ffwdButtonContentDescriptionObserver)
            rwdButtonContentDescriptionResId.observe(viewLifecycleOwner, rwdButtonContentDescriptionObserver)

            ffwdActionAccessibilityAnnouncement.observe(viewLifecycleOwner, ffwdAccessibilityAnnouncementObserver)
            rwdActionAccessibilityAnnouncement.observe(viewLifecycleOwner, rwdAccessibilityAnnouncementObserver)
            timebarFocusAccessibilityAnnouncement.observe(viewLifecycleOwner, timebarAccessibilityAnnouncementObserver)
            skipButtonActionAccessibilityAnnouncement.observe(
                viewLifecycleOwner,
                skipActionAccessibilityAnnouncementObserver,
            )
        }
    }

    // endregion

    // region NonPlaybackControlsContract.View

    private fun maybeBind(dataBindings: NonPlaybackControlsContract.DataBindings) {
        // Runs the left-focus computation once with the current values before any observers are
        // added.
        updateNonPlaybackControlsLeftFocus(dataBindings)

        dataBindings.apply {
            trackSelectionButtonVisibility.observe(viewLifecycleOwner) { isVisible ->
                maybeBindLambda17(this@PlayerControlsView, dataBindings, isVisible)
            }
            muteUnMuteButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda18(this@PlayerControlsView, it) }
            inAppPipButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda19(this@PlayerControlsView, it) }
            backButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda20(this@PlayerControlsView, it) }
            isInFullScreen.observe(viewLifecycleOwner) { maybeBindLambda21(this@PlayerControlsView, it) }
            liveControlsState.observe(viewLifecycleOwner) { maybeBindLambda22(this@PlayerControlsView, dataBindings, it) }
            timelineToggleEnabledState.observe(viewLifecycleOwner) { setTimelineToggleVisibility(it) }
            moreToWatchToggleEnabledState.observe(viewLifecycleOwner) { setMoreToWatchToggleVisibility(it) }
            problemReportButtonEnabledState.observe(viewLifecycleOwner) { setProblemReportButtonVisibility(it) }
            timeLineToggleState.observe(viewLifecycleOwner) { maybeBindLambda23(this@PlayerControlsView, it) }

            // Read at bind time: if initControlsContainerViewModel has not run yet, these three
            // container bindings are never observed here.
            controlsContainerDataBindings?.let {
                it.requestFocus?.observe(viewLifecycleOwner) { value -> maybeBindLambda24(this@PlayerControlsView, value) }
            }

            controlsContainerDataBindings?.let {
                it.focusedOverlayId?.observe(viewLifecycleOwner) { id -> maybeBindLambda25(this@PlayerControlsView, id) }
            }

            controlsBackgroundVisibility.observe(viewLifecycleOwner) { maybeBindLambda26(this@PlayerControlsView, it) }

            controlsContainerDataBindings?.let {
                it.setScreenWakeLock?.observe(viewLifecycleOwner) { keepAwake -> maybeBindLambda27(this@PlayerControlsView, keepAwake) }
            }

            castButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda28(this@PlayerControlsView, it) }
            discoverableContentTabsContainerVisibility.observe(viewLifecycleOwner) { maybeBindLambda29(this@PlayerControlsView, it) }
            discoverableContentTabs.observe(viewLifecycleOwner) { maybeBindLambda30(this@PlayerControlsView, it) }

            eventAlertsButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda31(this@PlayerControlsView, it) }
            // The returned view is not used.
            eventAlertsButtonToggledOn.observe(viewLifecycleOwner) { onEventAlertsButtonToggle(it) }

            ratingsAndAdvisoriesButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda32(this@PlayerControlsView, dataBindings, it) }

            fullScreenToggleButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda33(this@PlayerControlsView, it) }

            bindListeningModeControls(this)

            upNextButtonVisiblility.observe(viewLifecycleOwner) { maybeBindLambda34(this@PlayerControlsView, dataBindings, it) }

            skipSectionButtonVisibility.observe(viewLifecycleOwner) { maybeBindLambda35(this@PlayerControlsView, dataBindings, it) }
            backgroundStyling.observe(viewLifecycleOwner) { maybeBindLambda36(this@PlayerControlsView, dataBindings, it) }
        }
    }

    /**
     * Detaches the non-playback bindings from viewLifecycleOwner.
     */
    override fun removeObservers(dataBindings: NonPlaybackControlsContract.DataBindings) {
        dataBindings.apply {
            fullScreenToggleButtonVisibility.removeObservers(viewLifecycleOwner)
            trackSelectionButtonVisibility.removeObservers(viewLifecycleOwner)
            muteUnMuteButtonVisibility.removeObservers(viewLifecycleOwner)
            inAppPipButtonVisibility.removeObservers(viewLifecycleOwner)
            castButtonVisibility.removeObservers(viewLifecycleOwner)
            backButtonVisibility.removeObservers(viewLifecycleOwner)
            controlsBackgroundVisibility.removeObservers(viewLifecycleOwner)
            backButtonClick.removeObservers(viewLifecycleOwner)
            isInFullScreen.removeObservers(viewLifecycleOwner)
            liveControlsState.removeObservers(viewLifecycleOwner)
            timelineToggleEnabledState.removeObservers(viewLifecycleOwner)
            moreToWatchToggleEnabledState.removeObservers(viewLifecycleOwner)
            problemReportButtonEnabledState.removeObservers(viewLifecycleOwner)
            timeLineToggleState.removeObservers(viewLifecycleOwner)
            discoverableContentTabsContainerVisibility.removeObservers(viewLifecycleOwner)
            discoverableContentTabs.removeObservers(viewLifecycleOwner)
            eventAlertsButtonVisibility.removeObservers(viewLifecycleOwner)
            eventAlertsButtonToggledOn.removeObservers(viewLifecycleOwner)
            ratingsAndAdvisoriesButtonVisibility.removeObservers(viewLifecycleOwner)
            upNextButtonVisiblility.removeObservers(viewLifecycleOwner)
            skipSectionButtonVisibility.removeObservers(viewLifecycleOwner)
            backgroundStyling.removeObservers(viewLifecycleOwner)
            listeningModeButtonVisibility.removeObservers(viewLifecycleOwner)
            listeningModeToggledOn.removeObservers(viewLifecycleOwner)
        }
    }

    // endregion

    // region TimebarContract.View

    override fun removeObservers(dataBindings: TimebarContract.DataBindings) {
        // Detaches the timebar bindings that are observed directly with viewLifecycleOwner.
        dataBindings.apply {
            timebarPlayheadMS.removeObservers(viewLifecycleOwner)
            durationTimeStamp.removeObservers(viewLifecycleOwner)
            liveEdgeDurationMS.removeObservers(viewLifecycleOwner)
            timebarDurationMS.removeObservers(viewLifecycleOwner)
            visibilityState.removeObservers(viewLifecycleOwner)
            timeBarPlayedAndScrubberColour.removeObservers(viewLifecycleOwner)
            liveStreamTimebarUnplayedColour.removeObservers(viewLifecycleOwner)
            keyTimeIncrementValue.removeObservers(viewLifecycleOwner)
            adBreaksWithContentTimeStarts.removeObservers(viewLifecycleOwner)
            emptyAdBreakContentTimeStarts.removeObservers(viewLifecycleOwner)
            timebarPlayheadPositionPlaceholderViewVisibility.removeObservers(viewLifecycleOwner)

            playheadTimestampVisibility.removeObservers(viewLifecycleOwner)
            playheadTimestampLabel.removeObservers(viewLifecycleOwner)
            seekbarStyling.removeObservers(viewLifecycleOwner)
        }
    }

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
     * Wires every non-playback button to its delegate action; buttons that are null in the binding
     * are skipped.
     */
    private fun NonPlaybackControlsContract.ViewActionDelegate.maybeBind() {
        viewBinding.apply {
            // The regular track controls button first cancels scrubbing on Android TV with
            // accessibility on, while the sports variant calls the action directly.
            buttonPlayerControlsTrackControls.setOnClickListener {
                maybeInvokeTrackSelectionButtonClickCallback()
                trackSelectionButtonAction()
            }
            buttonSportsPlayerControlsTrackControls?.setOnClickListener {
                trackSelectionButtonAction()
            }

            buttonPlayerControlsBackArrow?.setOnClickListener {
                backButtonAction()
            }
            playerControlsLiveButton.setOnClickListener {
                seekToLiveAction()
            }
            buttonMoreToWatch?.setOnClickListener {
                moreToWatchButtonAction()
            }
            buttonTimelineToggle?.setOnCheckedChangeListener { button, checked ->
                timelineToggleAction(checked)
            }
            buttonProblemReport?.setOnClickListener {
                problemReportButtonAction()
            }
            mediaRouteButton?.setOnClickListener {
                castButtonAction()
            }
            buttonPlayerControlsEventAlertsToggle.setOnClickListener {
                eventAlertsButtonAction()
            }
            buttonPlayerControlsFullscreenToggle?.setOnClickListener {
                fullScreenToggleButtonAction()
            }
            buttonPlayerControlsRatingsAndAdvisories.setOnClickListener {
                ratingsAndAdvisoriesButtonAction()
            }
            buttonPlayerControlsListeningMode?.setOnClickListener {
                listeningModeButtonAction()
            }
        }
    }

    /**
     * Detaches the container's focus and wake-lock bindings.
     */
    override fun removeObservers(dataBindings: ControlsContainerContract.DataBindings) {
        dataBindings.apply {
            requestFocus.removeObservers(viewLifecycleOwner)
            focusedOverlayId.removeObservers(viewLifecycleOwner)
            setScreenWakeLock.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Sets the title and subtitle text and visibility, plus the channel name and the virtual
     * channel image.
     */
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
            viewBinding.playerControlsChannelNameLabel.text = channelName
        }
        // On a URL change the image needs both a non-empty URL and the visibility flag; a
        // visibility change alone uses just the flag.
        dataBindings.virtualChannelImageUrl.observe(viewLifecycleOwner) { url ->
            val isImageVisible = dataBindings.virtualChannelImageVisibility.value == true
            viewBinding.playerControlsVirtualChannelImage.visibility =
                if (isImageVisible && !url.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        dataBindings.virtualChannelImageVisibility.observe(viewLifecycleOwner) { isVisible ->
            viewBinding.playerControlsVirtualChannelImage.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
        // The emitted values are not used; each emission just re-runs the text-based hide check.
        dataBindings.titleVisibility.observe(viewLifecycleOwner) {
            updateTitleVisibilityForText()
        }
        dataBindings.subtitleVisibility.observe(viewLifecycleOwner) {
            updateSubtitleVisibilityForText()
        }
    }

    /**
     * Maps the timebar bindings onto the timebar: visibility and enabled state, duration label,
     * duration, live edge, position, colours, key increment, ad breaks and their placeholders,
     * timestamp label and scrubber image.
     */
    private fun maybeBind(dataBindings: TimebarContract.DataBindings) {
        dataBindings.visibilityState.observe(viewLifecycleOwner) { visibility ->
            updateTimeBarVisibility(visibility)
        }
        // Only react when the derived visibility actually changes.
        dataBindings.visibilityState
            .map { visibility -> visibility.timebarVisibility }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { isVisible ->
                viewBinding.playerControlsTimebar.isEnabled = isVisible
            }
        dataBindings.durationTimeStamp.observe(viewLifecycleOwner) { timestamp ->
            viewBinding.textviewPlayerControlsContentDuration.text = timestamp
        }
        // Times arrive wrapped and are unwrapped with timeMs before they reach the timebar.
        dataBindings.timebarDurationMS.observe(viewLifecycleOwner) { durationMs ->
            viewBinding.playerControlsTimebar.setDuration(durationMs.timeMs)
        }
        dataBindings.liveEdgeDurationMS.observe(viewLifecycleOwner) { liveEdgeMs ->
            viewBinding.playerControlsTimebar.setLiveEdgePosition(liveEdgeMs.timeMs)
        }
        dataBindings.timebarPlayheadMS.observe(viewLifecycleOwner) { playheadMs ->
            viewBinding.playerControlsTimebar.setPosition(playheadMs.timeMs)
        }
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
        // Ad break start times go to setAdGroupTimesMs with an all-false played array. Example:
        // starts at 60000 and 300000 ms give [60000, 300000], [false, false] and a count of 2.
        dataBindings.adBreaksWithContentTimeStarts.observe(viewLifecycleOwner) { adBreakStarts ->
            val adGroupTimes = adBreakStarts.map { it.second.timeMs }.toLongArray()
            viewBinding.playerControlsTimebar.setAdGroupTimesMs(adGroupTimes, BooleanArray(adGroupTimes.size), adGroupTimes.size)
            setupPlaceholderAdMarkerViews(adBreakStarts)
        }
        dataBindings.emptyAdBreakContentTimeStarts.observe(viewLifecycleOwner) { emptyAdBreakStarts ->
            setupPlaceholderEmptyAdMarkerViews(emptyAdBreakStarts)
        }
        // The playhead placeholder is recreated on every emission: it is removed first and added
        // back only when the value is true.
        dataBindings.timebarPlayheadPositionPlaceholderViewVisibility.observe(viewLifecycleOwner) { visibility ->
            clearTimebarPlayheadPositionPlaceHolderView()
            if (visibility) setUpTimebarPlayheadPositionPlaceHolderView()
        }
        dataBindings.playheadTimestampLabel.observe(viewLifecycleOwner) { label ->
            updatePlayheadTimestampText(label)
        }
        // The scrubber image is loaded asynchronously and applied when it is ready.
        dataBindings.seekbarStyling.observe(viewLifecycleOwner) { styling ->
            ImageManager.load<Drawable>(context, CoilImageConfig(styling.thumbImageUrl), onResourceReady = { drawable ->
                viewBinding.playerControlsTimebar.setScrubberDrawable(drawable)
            })
        }
    }

    /**
     * Connects the timebar delegate: adds a scrub listener and hands it lambdas that read the
     * scrubber point and the timebar's visible rectangle on demand.
     */
    private fun TimebarContract.ViewActionDelegate.maybeBind() {
        viewBinding.playerControlsTimebar.addListener(
            OnScrubListener(this@maybeBind)
        )

        setScrubberCoordinatesProvider {
            viewBinding.playerControlsTimebar.scrubberPointInWindow
        }

        // The global visible rectangle is copied field by field into the player's common Rect
        // type.
        setTimebarRectProvider {
            Rect().also { viewBinding.playerControlsTimebar.getGlobalVisibleRect(it) }
                .let { com.veltavo.player.ui.common.ui.Rect(top = it.top, left = it.left, bottom = it.bottom, right = it.right) }
        }
    }

    /**
     * Forwards scrub start, move and stop to the delegate with the scrubber's window point and the
     * position as ContentTime. As a nested class, it holds no reference to the view.
     */
    class OnScrubListener(
        private val delegate: TimebarContract.ViewActionDelegate,
    ) : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            delegate.apply {
                scrubStart(
                    (timeBar as TimeBarViewCoordinatesProvider).scrubberPointInWindow,
                    ContentTime(position)
                )
            }
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            delegate.apply {
                scrubMove(
                    (timeBar as TimeBarViewCoordinatesProvider).scrubberPointInWindow,
                    ContentTime(position)
                )
            }
        }

        /**
         * Stop forwards the same data whether or not the scrub was canceled.
         */
        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            delegate.apply {
                scrubStop(
                    (timeBar as TimeBarViewCoordinatesProvider).scrubberPointInWindow,
                    ContentTime(position)
                )
            }
        }
    }
    /**
     * Holds the factory, the constants and the static helpers that observers and listeners
     * delegate to; each helper takes the view as an explicit parameter.
     */
    companion object {
        /** A controls view whose observers follow the given lifecycle owner. */
        fun create(context: Context, overlayViewLifecycleOwner: OverlayViewLifecycleOwner): PlayerControlsView =
            PlayerControlsView(context, viewLifecycleOwner = overlayViewLifecycleOwner)

        private const val AD_MARKER_SEPARATOR = "|"

        /**
         * Total used in the accessibility index read-outs.
         */
        private const val MAX_BUTTONS = 5

        private const val TIMEBAR_PLAYHEAD_POSITION_CONTENT_DESC = "timebar_playhead_position_placeholder_view"
        private const val TIMEBAR_SCRUBBER_CONTENT_DESC = "timebar_scrubber"
        private const val TIMEBAR_SCRUBBER_DURATION_MS = 500L

        private const val VIRTUAL_CHANNEL_VIEW_CLASS_NAME = " "

        private const val LIVE_LABEL_VIEW_CLASS_NAME = " "

        private const val WIDEST_NUMBER_CHAR = "0"

        /**
         * Button positions passed to the index read-out, each out of MAX_BUTTONS.
         */
        private const val BUTTON_INDEX_1 = 1
        private const val BUTTON_INDEX_2 = 2

        private const val BUTTON_INDEX_3 = 3

        private const val BUTTON_INDEX_4 = 4

        private const val BUTTON_INDEX_5 = 5

        private const val AD_MARKER_CONTENT_DESC_PREFIX = "ad_marker_"
        private const val EMPTY_AD_MARKER_CONTENT_DESC_PREFIX = "empty_ad_marker_"
        /**
         * simpleName can be null, so an empty tag is the fallback.
         */
        private val LOG_TAG = PlayerControlsView::class.simpleName ?: ""
        private fun maybeBindLambda0(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: View
        ) {
            delegate.playPauseButtonAction()
        }

        private fun maybeBindLambda1(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: View
        ) {
            delegate.skipForwardButtonAction()
        }

        private fun maybeBindLambda2(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: View
        ) {
            delegate.skipBackwardButtonAction()
        }

        /**
         * Timebar focus changes go to both the delegate and, if it is set, the container view
         * model.
         */
        private fun maybeBindLambda3(
            delegate: CoreControlsContract.ViewActionDelegate,
            view: PlayerControlsView,
            view1: View,
            hasFocus: Boolean
        ) {
            delegate.timebarFocusChange(hasFocus)
            view.controlsContainerActions?.onTimebarFocusChange(hasFocus)
        }


        /**
         * Each core visibility emission updates the accessibility duplicates first and then the
         * on-screen controls.
         */
        private fun maybeBindLambda10(
            view: PlayerControlsView,
            visibilityState: CoreControlsContract.VisibilityState
        ) {
            view.accessibilityControlsUpdate(visibilityState)
            view.updateCoreControlsVisibility(visibilityState)
        }

        private fun maybeBindLambda11(
            view: PlayerControlsView,
            isPlaying: Boolean
        ) {
            view.updatePlayPauseButtonImageResource(isPlaying)
        }

        /**
         * The flag is stored before the update runs, because accessibilityControlsUpdate reads it.
         * With no visibility state yet, only the flag changes.
         */
        private fun maybeBindLambda12(
            view: PlayerControlsView,
            dataBindings: CoreControlsContract.DataBindings,
            isAccessibilityEnabled: Boolean
        ) {
            view.isTVAccessibilityEnabled = isAccessibilityEnabled
            dataBindings.visibilityState.value?.let { view.accessibilityControlsUpdate(it) }
        }

        /**
         * Reads the current scrubber position, which may be null, at the moment ffwd/rwd starts or
         * stops.
         */
        private fun maybeBindLambda13(
            view: PlayerControlsView,
            dataBindings: CoreControlsContract.DataBindings,
            isFastForwarding: Boolean
        ) {
            view.updateForFastForwardRewindingChange(
                isFastForwarding,
                dataBindings.scrubberPosition.value
            )
        }

        /**
         * Scrubber position updates move the timebar's position the same way the playhead binding
         * does, so whichever call comes last wins.
         */
        private fun maybeBindLambda14(
            view: PlayerControlsView,
            scrubberPosition: Long
        ) {
            view.viewBinding.playerControlsTimebar.setPosition(scrubberPosition)
        }

        /**
         * Shows the jump indicator for the skip direction and hides the other one; when the
         * indicator is enabled, it requests a skip to skipPositionMs.
         */
        private fun maybeBindLambda15(
            view: PlayerControlsView,
            skipIndicator: CoreControlsContract.JumpSkipIndicator
        ) {
            view.viewBinding.apply {

                // Returns when either indicator image is null in the binding, before any skip is
                // requested.
                pcoJumpSkipBackwardsImageview ?: return
                pcoJumpSkipForwardsImageview ?: return

                // The skip is requested even with TV accessibility on, when the indicator itself
                // stays hidden.
                if (skipIndicator.enable) {
                    view.timebarActionDelegate?.skipAction(skipIndicator.skipPositionMs)
                }

                if (skipIndicator.isForward) {
                    pcoJumpSkipBackwardsImageview.visibility = View.GONE
                    pcoJumpSkipForwardsImageview.visibility =
                        if (!skipIndicator.enable || view.isTVAccessibilityEnabled) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                } else {
                    pcoJumpSkipForwardsImageview.visibility = View.GONE
                    pcoJumpSkipBackwardsImageview.visibility =
                        if (!skipIndicator.enable || view.isTVAccessibilityEnabled) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
            }
        }

        /**
         * Shows one multiplier label in the skip direction and hides the other. Example: forward,
         * enabled, with ffwdMultiplier 2 shows '2x' on the fast forward label.
         */
        private fun maybeBindLambda16(
            view: PlayerControlsView,
            skipIndicator: CoreControlsContract.ContinuousSkipIndicator
        ) {
            if (skipIndicator.isForward) {
                view.viewBinding.pcoFastForwardTextview?.apply {
                    visibility = if (skipIndicator.enable) View.VISIBLE else View.GONE
                    text = view.toMultiplierString(skipIndicator.skipMultiplierState.ffwdMultiplier)
                }
                view.viewBinding.pcoRewindTextview?.visibility = View.GONE
            } else {
                view.viewBinding.pcoRewindTextview?.apply {
                    visibility = if (skipIndicator.enable) View.VISIBLE else View.GONE
                    text = view.toMultiplierString(skipIndicator.skipMultiplierState.rewMultiplier)
                }
                view.viewBinding.pcoFastForwardTextview?.visibility = View.GONE
            }
        }

        /**
         * isExpanded is the visibility for track controls. On TV with the timeline toggle enabled
         * it drives the sports variant; otherwise it drives the regular button.
         */
        private fun maybeBindLambda17(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isExpanded: Boolean
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBinding)
            if (view.context.isTelevision()
                && (dataBinding.timelineToggleEnabledState.value == true)
            ) {
                view.viewBinding.buttonSportsPlayerControlsTrackControls?.visibility =
                    if (isExpanded) View.VISIBLE else View.GONE
            } else {
                view.viewBinding.run {
                    buttonPlayerControlsTrackControls.visibility =
                        if (isExpanded) View.VISIBLE else View.GONE
                }
            }
        }

        private fun maybeBindLambda18(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsMuteUnmute?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda19(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsInAppPip?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda20(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsBackArrow?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda21(view: PlayerControlsView, isInFullScreen: Boolean) {
            view.updateFullScreenToggleButton(isInFullScreen)
        }

        /**
         * Updates the focus order and the live button, then the badge. LiveBadge picks its colour
         * by live edge, ReplayBadge uses the replay colour, and any other state hides both the
         * badge and the channel label.
         */
        private fun maybeBindLambda22(
            view: PlayerControlsView,
            dataBindings: NonPlaybackControlsContract.DataBindings,
            state: NonPlaybackControlsContract.LiveControlsVisibilityState
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBindings)
            view.viewBinding.playerControlsLiveButton.visibility =
                if (state.liveButtonVisibility) View.VISIBLE else View.GONE
            when (val labelState = state.liveBadgeState) {
                is NonPlaybackControlsContract.LiveBadgeState.LiveBadge -> {
                    view.updateLiveLabel(
                        isLive = true,
                        isChannel = state.channelNameLabelVisibility,
                        backgroundColorResource = view.getLiveBadgeBackgroundColor(labelState.atLiveEdge),
                        textStyleResource = R.style.psdk_beam_pco_liveLabelTextStyle,
                        textResource = R.string.psdk_beam_pco_live_text,
                        liveBadgeVisibility = state.liveBadgeVisibility,
                        atLiveEdge = labelState.atLiveEdge
                    )
                }

                NonPlaybackControlsContract.LiveBadgeState.ReplayBadge -> {
                    view.updateLiveLabel(
                        isLive = false,
                        isChannel = false,
                        backgroundColorResource = view.context.getColor(R.color.psdk_beam_pco_label_replay_background_color),
                        textStyleResource = R.style.psdk_beam_pco_replayLabelTextStyle,
                        textResource = R.string.psdk_beam_pco_replay_text,
                        liveBadgeVisibility = state.liveBadgeVisibility,
                        atLiveEdge = false
                    )
                }

                else -> {
                    view.viewBinding.apply {
                        playerControlsLiveLabel.visibility = View.GONE
                        playerControlsChannelNameLabel.visibility = View.GONE
                    }
                }
            }
        }

        private fun maybeBindLambda23(view: PlayerControlsView, isLive: Boolean) {
            view.setTimeLineToggleState(isLive)
        }

        /**
         * The Unit event only triggers a focus attempt.
         */
        private fun maybeBindLambda24(view: PlayerControlsView, value: Unit) {
            view.focusOnDefaultView()
        }

        /**
         * Only a different id moves the current id into previous and retries default focus; a
         * repeated id is ignored.
         */
        private fun maybeBindLambda25(
            view: PlayerControlsView,
            it: String?
        ) {
            if(it != view.focusedOverlayId){
                view.previousFocusedOverlayId = view.focusedOverlayId
                view.focusedOverlayId = it
                view.focusOnDefaultView()
            }
        }

        /**
         * When the background is shown, the loaded theme image is preferred over
         * backgroundDrawable; when it is hidden, the background is removed.
         */
        private fun maybeBindLambda26(
            view: PlayerControlsView,
            isVisible: Boolean
        ) {
            view.viewBinding.root.background =
                if (isVisible) view.backgroundBitmapDrawable ?: view.backgroundDrawable else null
        }

        private fun maybeBindLambda27(view: PlayerControlsView, shouldKeepAwake: Boolean) {
            if (shouldKeepAwake) {
                view.setWakeLock()
            } else {
                view.releaseWakeLock()
            }
        }

        /**
         * The cast button is never shown on Fire OS. The back arrow's forward focus goes to the
         * cast button when it is enabled, and to track controls otherwise.
         */
        private fun maybeBindLambda28(view: PlayerControlsView, mediaRouteButtonVisible: Boolean) {
            view.viewBinding.mediaRouteButton?.visibility =
                if (!view.context.isFireOS() && mediaRouteButtonVisible) View.VISIBLE else View.GONE
            if (view.viewBinding.mediaRouteButton?.isEnabled == true) {
                view.viewBinding.buttonPlayerControlsBackArrow?.nextFocusForwardId =
                    view.viewBinding.mediaRouteButton.id
            } else {
                view.viewBinding.buttonPlayerControlsBackArrow?.nextFocusForwardId =
                    view.viewBinding.buttonPlayerControlsTrackControls.id
            }
        }

        /**
         * Here isMediaRouteButtonEnabled controls the visibility of the content tabs container.
         */
        private fun maybeBindLambda29(view: PlayerControlsView, isMediaRouteButtonEnabled: Boolean) {
            view.viewBinding.discoverableContentTabContainer.visibility =
                if (isMediaRouteButtonEnabled) View.VISIBLE else View.GONE
        }

        /**
         * A null list clears the adapter by submitting an empty one.
         */
        private fun maybeBindLambda30(view: PlayerControlsView, ti: List<ContentTab>?) {
            view.inPlayerDiscoveryContentDiscoveryTabsAdapter.submitList(ti ?: emptyList())
        }

        /**
         * When the toggle is visible, the back arrow's forward focus goes to it; when hidden, the
         * back arrow keeps whatever was set last, here or by the cast observer.
         */
        private fun maybeBindLambda31(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsEventAlertsToggle.visibility =
                if (isVisible) View.VISIBLE else View.GONE

            if (isVisible)
                view.viewBinding.buttonPlayerControlsBackArrow?.nextFocusForwardId =
                    view.viewBinding.buttonPlayerControlsEventAlertsToggle.id
        }

        /**
         * Ratings, up-next and skip changes all re-run the left-focus computation, which reads the
         * current values of all of them.
         */
        private fun maybeBindLambda32(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isVisible: Boolean
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBinding)
            view.viewBinding.buttonPlayerControlsRatingsAndAdvisories.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }

        private fun maybeBindLambda33(view: PlayerControlsView, isVisible: Boolean) {
            view.viewBinding.buttonPlayerControlsFullscreenToggle?.visibility =
                if (isVisible) View.VISIBLE else View.GONE

        }

        /**
         * The visibility value itself is not used; only the focus order is recomputed.
         */
        private fun maybeBindLambda34(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isVisible: Boolean
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBinding)

        }

        private fun maybeBindLambda35(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            isVisible: Boolean
        ) {
            view.updateNonPlaybackControlsLeftFocus(dataBinding)
        }

        /**
         * A non-null style loads its image in a posted runnable, so root.width is read when the
         * runnable runs rather than during the observer callback. A null style clears both the
         * stored image and the background.
         */
        private fun maybeBindLambda36(
            view: PlayerControlsView,
            dataBinding: NonPlaybackControlsContract.DataBindings,
            it: BackgroundThemeStyling?
        ) {
            if (it != null) {
                view.viewBinding.run {
                    root.post(Runnable {
                        view.load(dataBinding, it)
                    })
                }
            } else {
                view.backgroundBitmapDrawable = null
                view.viewBinding.root.background = null
            }
        }

        // Loads the themed background image, anchored to the bottom centre of the controls.
        private fun PlayerControlsView.load(
            bindings: NonPlaybackControlsContract.DataBindings,
            backgroundThemeStyling: BackgroundThemeStyling
        ) {
            // Requests the image at the root's width. When it arrives, the raw drawable is stored
            // for later restores, and the bottom-centred version is applied only if the background
            // is currently meant to be visible. Failures are logged with the URL.
            ImageManager.load<Drawable>(
                context,
                CoilImageConfig(
                    data = backgroundThemeStyling.backgroundImageUrl,
                    width = viewBinding.root.width,
                ),
                onResourceReady = { drawable ->
                    val gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    val layerDrawable =
                        drawable.toDrawableWithGravity(gravity)
                    backgroundBitmapDrawable = drawable
                    if (bindings.controlsBackgroundVisibility.value == true) {
                        viewBinding.root.background = layerDrawable
                    }
                },
                onError = {
                    PLogger.e(LOG_TAG, "Failed to load background image: ${backgroundThemeStyling.backgroundImageUrl}")
                }
            )
        }

        // region: View Bindings
        private fun onFfwdButtonClicked(
            viewActionDelegate: CoreControlsContract.ViewActionDelegate,
            playerControlView: PlayerControlsView,
            view: View
        ) {
            // Both click helpers pass the stored enabled flag for their direction along with the
            // action.
            viewActionDelegate.ffwdButtonAction(playerControlView.isFastForwardButtonEnabled)
        }

        private fun onRwdButtonClicked(
            viewActionDelegate: CoreControlsContract.ViewActionDelegate,
            playerControlView: PlayerControlsView,
            view: View
        ) {
            viewActionDelegate.rwdButtonAction(playerControlView.isRewindButtonEnabled)
        }
        // endregion

        // region: Callbacks
        private fun onRwdAccessibilityAnnouncement(
            context: Context,
            playerControlsView: PlayerControlsView,
            announcementString: String
        ) {
            if (context.isAndroidTV() && playerControlsView.isRewindButtonEnabled) {
                playerControlsView.ffwdOrRwdAnnouncement = announcementString.addAccessibilityIndexReadOutIfTV(
                    context, 1, 5
                )
            } else {
                playerControlsView.announceForAccessibility(
                    announcementString.addAccessibilityIndexReadOutIfTV(context,
                        1, 5)
                )
            }
        }

        private fun PlayerControlsView.onRwdButtonContentDescription(stringRes: Int) {
            viewBinding.buttonAccessibilityPlayerControlsRwd?.contentDescription =
                this.resources.getString(stringRes)
        }
        // endregion
    }
}
