package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.accessibility.ImageViewBehaviorAccessibilityDelegate
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.addAccessibilityIndexReadOutIfTV
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import com.ralranex.player.overlays.beam.contentdiscovery.common.view.DiscoverableContentTabsAdapter
import y6.c_2

@Suppress("LargeClass", "TooManyFunctions")
internal class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0,
    defaultStyleRes: Int = 0,
    focusRequestIgnoreOverlayList: List<String>? = null,
    accessibilityManagerWrapper: AccessibilityManagerWrapper? = null,
) : ConstraintLayout(context, attrs, defaultStyle, defaultStyleRes),
    MediaMetadataContract.View,
    CoreControlsContract.View,
    NonPlaybackControlsContract.View,
    TimebarContract.View,
    ControlsContainerContract.View {
    /**
     * The layout is inflated with this view as its parent, so its views belong to this
     * ConstraintLayout from construction on.
     */
    private val viewBinding: PsdkBeamPcoViewBinding =
        PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this)

    private var ffwdOrRwdAnnouncement: String? = null
    private var contentDurationAnnounced = false

    private var timebarDataBindings: TimebarContract.DataBindings? = null
    private var timebarScrubPlaceHolderView: View? = null
    private var timebarPlayheadPositionPlaceHolderView: View? = null
    private var timebarAdMarkerPlaceholderViews: List<View>? = null
    private var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null

    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null
    private var coreControlsDataBinding: CoreControlsContract.DataBindings? = null
    private var coreControlsActionDelegate: CoreControlsContract.ViewActionDelegate? = null
    private var backgroundDrawable: c_2? = null
    private var metadataDataBinding: MediaMetadataContract.DataBindings? = null
    private var controlsContainerDataBindings: ControlsContainerContract.DataBindings? = null
    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    private var nonPlaybackControlsDataBinding: NonPlaybackControlsContract.DataBindings? = null
    private var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? =
        null

    private var focusedOverlayId: String? = null

    private var previousFocusedOverlayId: String? = null

    private var isMoreToWatchButtonVisible: Boolean = false

    private var playheadTimestampCharacterWidth = 0

    private val timebarAbsCoordinates: IntArray = IntArray(2)
    private val absCoordinates: IntArray = IntArray(2)

    /**
     * When no wrapper is passed in, one is built from this view's context.
     */
    private val accessibilityManagerWrapper: AccessibilityManagerWrapper =
        accessibilityManagerWrapper ?: AccessibilityManagerWrapper(context)

    private var backgroundBitmapDrawable: Drawable? = null
    private var isTVAccessibilityEnabled = false
    private var isFastForwardButtonEnabled = false
    private var isRewindButtonEnabled = false

    private val inPlayerDiscoveryContentDiscoveryTabsAdapter: DiscoverableContentTabsAdapter =
        DiscoverableContentTabsAdapter {
            // Tab callbacks with null or empty text are dropped, so nothing blank is announced.
            if (!it.isNullOrEmpty()) {
                announceForAccessibility(it)
            }
        }

    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()

    /**
     * A null list means no overlay is exempt from the default focus move.
     */
    private val focusRequestIgnoreOverlayList: List<String> = focusRequestIgnoreOverlayList ?: listOf()

    /**
     * The string resource id is resolved when each value arrives, so the announcement follows the
     * current resources.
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
     * The accessibility buttons are nullable in the binding, so every access goes through ?. and
     * does nothing when the layout has no such button.
     */
    private val ffwdButtonContentDescriptionObserver = Observer<Int> { stringRes ->
        viewBinding.buttonAccessibilityPlayerControlsFfwd?.contentDescription = resources.getString(stringRes)
    }

    private val rwdButtonContentDescriptionObserver = Observer<Int> { stringRes ->
        viewBinding.buttonAccessibilityPlayerControlsRwd?.contentDescription = resources.getString(stringRes)
    }

    override val timebarView: TimebarView
        get() = viewBinding.playerControlsTimebar

    /**
     * Before core controls are bound, callers get the default bindings instead of null.
     */
    override val dataBindings: CoreControlsContract.DataBindings
        get() = coreControlsDataBinding ?: CoreControlsContract.DataBindings.default

    private val jumpBackwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()
    private val jumpForwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate =
        ImageViewBehaviorAccessibilityDelegate()

    /**
     * Observers registered with viewLifecycleOwner receive values only between attach and detach;
     * reattaching creates and starts it again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.onCreate()
        viewLifecycleOwner.onStart()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The global layout listener is removed before the lifecycle stops, so layout callbacks
        // stop together with the observers.
        unregisterGlobalLayoutListener()
        viewLifecycleOwner.onStop()
        viewLifecycleOwner.onDestroy()
    }

    /**
     * The focus listeners are installed only when touch exploration state changes, and each change
     * replaces the previous listeners.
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
     * Uses the same guards as setFocus, so the timebar never counts as focused while setFocus
     * would refuse to focus it.
     */
    override fun isTimebarFocused(): Boolean {
        return isVisible && timebarView.isEnabled && !isFocusInterruptedByTransitionOrOverlay() &&
                !keepFocusOnCurrentViewWithoutChangingToDefaultControlsView() &&
                viewBinding.playerControlsTimebar.isFocused
    }

    /**
     * True only when a newly focused overlay is on the ignore list; if the same overlay id comes
     * back right after a focus hand-off, it equals previousFocusedOverlayId and does not block.
     */
    private fun keepFocusOnCurrentViewWithoutChangingToDefaultControlsView(): Boolean {
        return focusedOverlayId != null && focusedOverlayId != previousFocusedOverlayId &&
                focusRequestIgnoreOverlayList.contains(focusedOverlayId)
    }

    /**
     * Adding an id here stops both setFocus and isTimebarFocused from taking focus while that
     * overlay holds it.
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
     * The guard is checked when the call is made, but focusedOverlayId is read again when the
     * delayed block runs.
     */
    override fun setFocus(delay: Long) {
        if (!isVisible || !viewBinding.playerControlsTimebar.isEnabled || isFocusInterruptedByTransitionOrOverlay() ||
            keepFocusOnCurrentViewWithoutChangingToDefaultControlsView()
        ) return
        postDelayed({
            viewBinding.playerControlsTimebar.requestFocus()
            // The accessibility focus event is sent only when focus returns from some other
            // overlay, not from the controls overlay or from no overlay.
            if (!focusedOverlayId.isNullOrEmpty() && focusedOverlayId != DiscoveryContract.OVERLAY_CONTROLS_PLUGIN) {
                accessibilityFocusOnDefaultView()
            }
            // This must run after accessibilityFocusOnDefaultView, which reads focusedOverlayId;
            // clearing it also means the next keepFocus check sees null and returns false.
            previousFocusedOverlayId = focusedOverlayId
            focusedOverlayId = null
        }, delay)
    }

    /**
     * Sends TYPE_VIEW_FOCUSED only when TV accessibility is on and the overlay that had focus is
     * not on the ignore list.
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

    override fun observeForDynamicHeightChanges(dynamicHeightChangeListener: CoreControlsContract.DynamicHeightChangeListener?) {
        viewBinding.playerControlsTimebar.observeForDynamicHeightChanges(dynamicHeightChangeListener)
    }

    override fun setOnMoreButtonClickedListener(onClickListener: OnClickListener?) {
        viewBinding.pcoTimebar.pcoMoreMoreButton.setOnClickListener(onClickListener)
    }

    override fun setOnMoreButtonLongClickListener(onLongClickListener: OnLongClickListener?) {
        viewBinding.pcoTimebar.pcoMoreMoreButton.setOnLongClickListener(onLongClickListener)
    }

    override fun setMoreButtonVisibility(isVisible: Boolean) {
        // The flag is stored before the animation starts, so it reflects the requested state even
        // while the animation runs.
        isMoreToWatchButtonVisible = isVisible
        viewBinding.pcoTimebar.pcoMoreMoreButton.changeVisibilityWithAnimation(isVisible)
    }

    companion object {
        private const val AD_MARKER_SEPARATOR = "|"

        /**
         * Total used for the "index of total" read-out on the accessibility buttons.
         */
        private const val MAX_BUTTONS = 5

        private const val TIMEBAR_PLAYHEAD_POSITION_CONTENT_DESC = "timebar_playhead_position_placeholder_view"
        private const val TIMEBAR_SCRUBBER_CONTENT_DESC = "timebar_scrubber"
        private const val TIMEBAR_SCRUBBER_DURATION_MS = 500L

        private const val VIRTUAL_CHANNEL_VIEW_CLASS_NAME = " "

        private const val LIVE_LABEL_VIEW_CLASS_NAME = " "

        private const val WIDEST_NUMBER_CHAR = "0"

        private const val BUTTON_INDEX_1 = 1
        private const val BUTTON_INDEX_2 = 2

        private const val BUTTON_INDEX_3 = 3

        private const val BUTTON_INDEX_4 = 4

        private const val BUTTON_INDEX_5 = 5

        private const val AD_MARKER_CONTENT_DESC_PREFIX = "ad_marker_"
        private const val EMPTY_AD_MARKER_CONTENT_DESC_PREFIX = "empty_ad_marker_"
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        private val LOG_TAG = PlayerControlsView::class.simpleName ?: ""
    }
    /**
     * skipButtonVisibility also decides whether the fast-forward and rewind buttons are shown;
     * every shown or enabled state also requires TV accessibility.
     */
    private fun accessibilityControlsUpdate(visibilityState: CoreControlsContract.VisibilityState) {
        viewBinding.buttonAccessibilityPlayerControlsPlayPause?.visibility =
            if (visibilityState.playPauseButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.visibility =
            if (visibilityState.skipButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        val skipRwdButtonVisibility =  if(visibilityState.skipButtonVisibility && isTVAccessibilityEnabled) VISIBLE else GONE
        viewBinding.buttonAccessibilityPlayerControlsJumpRwd?.visibility =
            skipRwdButtonVisibility
        // Clickability follows the raw enabled flags, while the visual enabled state also requires
        // TV accessibility.
        viewBinding.buttonAccessibilityPlayerControlsJumpFwd?.isClickable =
            visibilityState.skipForwardButtonEnabled
        val isSkipForwardEnabled =
            visibilityState.skipForwardButtonEnabled && isTVAccessibilityEnabled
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
        // The play/pause description is refreshed on every visibility update from the current
        // paused state.
        updateAccessibilityPlayPauseButtonDescription(
            !isPlaybackPaused()
        )
    }

    private fun setupAccessibilityButtonIndexReadOutWithNoAction(
        isSkipForwardEnabled: Boolean,
        isSkipBackwardEnabled: Boolean,
        isFfwdEnabled: Boolean,
        isRwdEnabled: Boolean
    ) {

        // Both fast-forward and rewind get one index: the first enabled action in the order skip
        // forward (1), skip backward (2), fast-forward (3), rewind (4), otherwise 5. For example,
        // with skip forward disabled and skip backward enabled, both read out as 2 of 5.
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
            // When the fast-forward button is absent this returns early, so the rewind description
            // is not updated either.
            val context = viewBinding.buttonAccessibilityPlayerControlsFfwd?.context?:return
            viewBinding.buttonAccessibilityPlayerControlsFfwd?.let {
                it.contentDescription = addAccessibilityIndexReadOutIfTV(
                    context.getString(R.string.psdk_beam_overlay_button_ffwd),
                    context,
                    buttonIndex,
                    MAX_BUTTONS
                )
            }
            viewBinding.buttonAccessibilityPlayerControlsRwd?.let {
                it.contentDescription = addAccessibilityIndexReadOutIfTV(
                    context.getString(R.string.psdk_beam_overlay_button_rwd),
                    context,
                    buttonIndex,
                    MAX_BUTTONS
                )
            }
        }
    }

    private fun View.addContentDescriptionForAccessibility(
        content: String,
        buttonIndex: Int
    ){
        contentDescription =
            addAccessibilityIndexReadOutIfTV(
                content,
                context,
                buttonIndex,
                MAX_BUTTONS
            )
    }

    // Always appends a space, followed by the "action unavailable" text when the action is disabled
    private fun String.addNoActionAvailableIfRequired(state: Boolean): String {
        // For example, with state false the result is "<label> <unavailable text>"; with true it
        // is "<label> " with a trailing space.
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

    private fun bind(actionDelegate: ControlsContainerContract.ViewModel) {
        // The key listener receives both key-down and key-up events, so on TV onTimebarKeyPress
        // sees each press twice.
        viewBinding.playerControlsTimebar.setOnKeyListener { _, keyCode, event ->
            if (context.isTelevision()) {
                actionDelegate.onTimebarKeyPress(event)
                val isSkipForwardVisible =
                    viewBinding.pcoJumpSkipForwardsImageview?.visibility == VISIBLE
                val isSkipBackwardVisible =
                    viewBinding.pcoJumpSkipBackwardsImageview?.visibility == VISIBLE
                if ((isSkipForwardVisible || isSkipBackwardVisible) &&
                    (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                ) {
                    // The playback actions are repositioned to the scrubber only when a skip
                    // button is visible and the key is left or right.
                    updatePlaybackActionsContainerPosition(getScrubberCoordinates())
                }
                // Returning false lets the timebar still handle the key itself after the delegate
                // has seen it.
                false
            } else {
                // Left/right presses are consumed on non-TV devices
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    private fun bindListeningModeControls(dataBindings: NonPlaybackControlsContract.DataBindings) {
        // Every state other than HIDDEN shows the button.
        dataBindings.listeningModeButtonVisibility.observe(viewLifecycleOwner) { state: ListeningModeButtonState ->
            viewBinding.pcoListeningModeButton?.isVisible = state != ListeningModeButtonState.HIDDEN
        }
        dataBindings.listeningModeToggledOn.observe(viewLifecycleOwner) { isToggledOn: Boolean ->
            viewBinding.pcoListeningModeButton?.isSelected = isToggledOn
        }
    }

    /**
     * Always passes true, so the play/pause description never includes the unavailable text; it is
     * always read out as button 5 of 5.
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

    private fun ImageView.setVisuallyEnabled(
        enabledState: Boolean
    ) {
        // The filter is cleared first so that re-enabling removes a tint left from an earlier
        // disabled state.
        colorFilter = null
        if (!enabledState) {
            val color = ContextCompat.getColor(context, R.color.psdk_beam_highlighted)
            setColorFilter(color)
        }
        // isEnabled is set last, after the tint, so the enabled state and the look always agree
        // once this returns.
        isEnabled = enabledState
    }
}
