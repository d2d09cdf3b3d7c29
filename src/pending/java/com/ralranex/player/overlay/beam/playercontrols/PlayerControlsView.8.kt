package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlClosedCaptionContract
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlMuteUnMuteContract
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlInAppPipContract
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import cast.CastButtonUtils
import drawable.BackgroundDrawable

/**
 * Represents the UI controller for player in which media playback controls such as Play/Pause,
 * Timebar, Seekbar are presented.
 */
class PlayerControlsView : ConstraintLayout, CoreControlsContract.View,
    NonPlaybackControlsContract.View, TimebarContract.View, MediaMetadataContract.View,
    ControlsContainerContract.View {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Inflates the layout into this view at construction, so the child views exist before any init
     * call.
     */
    private val viewBinding: PsdkBeamPcoViewBinding =
        PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Created at construction, started on attach and stopped on detach; observers tied to this
     * owner follow that cycle.
     */
    private val viewLifecycleOwner = OverlayViewLifecycleOwner().also {
        it.create()
    }

    var backgroundDrawable: BackgroundDrawable? = null
    var coreControlsDataBinding: CoreControlsContract.DataBindings? = null
    var coreControlsActionDelegate: CoreControlsContract.ViewActionDelegate? = null

    var metadataDataBinding: MediaMetadataContract.DataBindings? = null
    var nonPlaybackControlsDataBinding: NonPlaybackControlsContract.DataBindings? = null
    var nonPlaybackControlsActionDelegate: NonPlaybackControlsContract.ViewActionDelegate? = null

    var timebarDataBindings: TimebarContract.DataBindings? = null
    var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null
    var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null
        private set
    var timebarAdMarkerPlaceholderViews: List<View>? = null
        private set
    private var timebarScrubPlaceHolderView: View? = null
    private var timebarPlayheadPositionPlaceHolderView: View? = null

    private val timebarAbsCoordinates = IntArray(2)
    var controlsContainerDataBindings: ControlsContainerContract.DataBindings? = null
    var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    init {
        // A clickable view consumes touch events, so touches on the controls do not reach the
        // views beneath.
        this.isClickable = true
    }

    override fun initControlsContainerViewModel(
        controlsContainerActions: ControlsContainerContract.ViewModel,
        controlsContainerDataBindings: ControlsContainerContract.DataBindings
    ) {
        // The view model is applied as the background skin before it is stored.
        bind(controlsContainerActions)
        this.controlsContainerActions = controlsContainerActions
        this.controlsContainerDataBindings = controlsContainerDataBindings
    }

    override fun initCoreControls(
        actionDelegate: CoreControlsContract.ViewActionDelegate,
        dataBindings: CoreControlsContract.DataBindings
    ) {
        maybeBind(dataBindings)
        coreControlsDataBinding = dataBindings
        maybeBind(actionDelegate)
        coreControlsActionDelegate = actionDelegate
    }

    override fun initClosedCaptionButtonControls(
        actionDelegate: PlayerControlClosedCaptionContract.ViewActionDelegate,
        dataBindings: PlayerControlClosedCaptionContract.DataBindings
    ) {
        // When the button is absent from the inflated layout, the call is skipped and nothing is
        // initialized.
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

    override fun initNonPlaybackControls(
        actionDelegate: NonPlaybackControlsContract.ViewActionDelegate,
        dataBindings: NonPlaybackControlsContract.DataBindings
    ) {
        maybeBind(actionDelegate)
        nonPlaybackControlsActionDelegate = actionDelegate
        maybeBind(dataBindings)
        nonPlaybackControlsDataBinding = dataBindings
    }

    override fun removeObservers(dataBindings: CoreControlsContract.DataBindings) {
        // Removes only the observers tied to viewLifecycleOwner; a core field not listed here
        // stays observed after this call.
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

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        focusOnDefaultView()
        accessibilityFocusOnDefaultView()
        if (visibility == VISIBLE) {
            // On becoming visible, the scrubber coordinates are reported to the timebar delegate.
            // When hidden, the timebar gives up focus instead. The focus calls above run for every
            // visibility value.
            timebarActionDelegate?.timebarInitialized(this.getScrubberCoordinates())
        } else {
            viewBinding.playerControlsTimebar.clearFocus()
        }
    }

    override fun initMediaMetadata(dataBindings: MediaMetadataContract.DataBindings) {
        maybeBind(dataBindings)
        metadataDataBinding = dataBindings
    }

    override fun initTimebar(
        actionDelegate: TimebarContract.ViewActionDelegate,
        dataBindings: TimebarContract.DataBindings
    ) {
        maybeBind(dataBindings)
        timebarDataBindings = dataBindings
        maybeBind(actionDelegate)
        timebarActionDelegate = actionDelegate
        clearPlaceholderAdMarkerViews()
        // Both placeholder lists are reset before the scrub placeholders are added for the new
        // timebar.
        clearPlaceholderEmptyAdMarkerViews()
        setupPlaceholderScrubView()
    }

    private fun updateTimeBarVisibility(timebarVisibilityState: TimebarContract.VisibilityState) {
        // Read before the visibility is changed below, so a hidden-to-visible transition can be
        // told apart from a repeated visible update.
        val wasVisible = viewBinding.playerControlsTimebar.visibility == View.VISIBLE

        viewBinding.playerControlsTimebar.visibility = if (timebarVisibilityState
                .timebarVisibility
        ) {
            View.VISIBLE
        } else {
            // INVISIBLE, not GONE, keeps the timebar's layout space so views constrained to it do
            // not shift; the placeholders below use GONE instead.
            View.INVISIBLE
        }
        // The binding types this view as nullable, so it may be absent from some layout variants;
        // when absent, this step is skipped.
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

        val isChangingToVisible = timebarVisibilityState.timebarVisibility && !wasVisible
        // Focus moves only on that transition, so repeated visible updates do not keep pulling
        // focus back to the default view.
        if (isChangingToVisible) {
            focusOnDefaultView()
        }
    }

    private fun updateTimebarPlayheadPositionPlaceHolderViewPosition(scrubberPosition: Point) {
        timebarPlayheadPositionPlaceHolderView?.x = scrubberPosition.x
        // Places the playhead placeholder just below the timebar: a scrubber y of 400 with a
        // timebar measured height of 24 gives 424.
        timebarPlayheadPositionPlaceHolderView?.y =
            scrubberPosition.y.toFloat() + viewBinding.playerControlsTimebar.measuredHeight
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The owner is started before the stored data bindings are bound again, and this repeats
        // on every attach; action delegates are not bound again here.
        viewLifecycleOwner.start()
        coreControlsDataBinding?.let { maybeBind(it) }
        nonPlaybackControlsDataBinding?.let { maybeBind(it) }
        metadataDataBinding?.let { maybeBind(it) }
        timebarDataBindings?.let { maybeBind(it) }
        viewBinding.playerControlsTimebar.setLiveColor(
            viewBinding.playerControlsTimebar.context.getColor(
                R.color.psdk_beam_pco_timebar_live_edge_color
            )
        )
        viewBinding.playerControlsTimebar.setTrickPlayColor(
            viewBinding.playerControlsTimebar.context.getColor(
                R.color.psdk_beam_pco_neutral_10_alpha70
            )
        )
        val shouldSetWakeLock =
            this.controlsContainerDataBindings?.setScreenWakeLock?.value == true
        if (shouldSetWakeLock) setWakeLock()
        viewBinding.mediaRouteButton?.let {
            CastButtonUtils.setUpMediaRouteButton(context, it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The wake lock is released on every detach, whether or not attach set it.
        releaseWakeLock()
        viewLifecycleOwner.stop()
    }

    private val absCoordinates = IntArray(2)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // This view's window position is refreshed on every layout pass, before the placeholders
        // are laid out.
        getLocationInWindow(absCoordinates)

        layoutPlaceholderAdMarkerViews()
        layoutPlaceholderEmptyAdMarkerViews()
        layoutPlaceholderScrubView()

        // The timebar left edge is reported only when this view's bounds changed, in window
        // coordinates, together with its measured width.
        if (changed) {
            viewBinding.playerControlsTimebar.getLocationInWindow(timebarAbsCoordinates)
            nonPlaybackControlsActionDelegate?.updateTimebarLeftEdgeAndWidth(
                timebarAbsCoordinates[0],
                viewBinding.playerControlsTimebar.measuredWidth
            )
        }
    }

    private fun setupPlaceholderScrubView() {
        val scrubView = View(context)
        scrubView.id = R.id.placeholder_playercontrols_scrubber

        this.timebarScrubPlaceHolderView = scrubView
        // Index 0 puts the placeholder first in drawing order, beneath the other children; the
        // second one added at 0 ends up ahead of this one.
        addView(scrubView, 0, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        val playheadPositionPlaceHolderView = View(context)
        playheadPositionPlaceHolderView.id = R.id.placeholder_playercontrols_playhead_position
        this.timebarPlayheadPositionPlaceHolderView = playheadPositionPlaceHolderView
        addView(
            playheadPositionPlaceHolderView,
            0,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        )
    }

    private fun bind(theSkin: Skin) {
        theSkin.apply {
            // The first bind creates the drawable and makes it the background; later binds only
            // swap its skin and reuse the same drawable.
            if (backgroundDrawable == null) {
                val fullBgDrawable = BackgroundDrawable(this)
                backgroundDrawable = fullBgDrawable
                background = fullBgDrawable
            } else {
                backgroundDrawable!!.skin = this
            }
            requestLayout()
        }
    }

    fun bindTheme(theme: BackgroundThemeStyling) {
        val skin = buildSkin(createModelFromThemedContent(theme, context))
        bind(skin)
    }

    private fun clearPlaceholderAdMarkerViews() {
        // Removes the previous placeholder views from this layout before starting a fresh list, so
        // a repeated initTimebar leaves no stale ad markers.
        removePlaceholderViews(timebarAdMarkerPlaceholderViews)
        timebarAdMarkerPlaceholderViews = mutableListOf()
    }

    private fun clearPlaceholderEmptyAdMarkerViews() {
        removePlaceholderViews(timebarEmptyAdMarkerPlaceholderViews)
        timebarEmptyAdMarkerPlaceholderViews = mutableListOf()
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

    private fun updateTitleVisibilityForText() {
        // Only hides the title; setting non-empty text later does not make it visible again here.
        if (viewBinding.textviewPlayerControlsTitle.text.isNullOrEmpty()) {
            viewBinding.textviewPlayerControlsTitle.visibility = View.GONE
        }
    }
}
