/*
 * Hosts the player's playback control surface. Its constructors inflate a bound layout into this
 * ConstraintLayout, and it implements several contract View interfaces whose data bindings and
 * action delegates are set from outside as properties. Attaching to a window starts a view
 * lifecycle owner, binds whichever data bindings are already set, colors the timebar, may take a
 * wake lock and sets up the cast button. Detaching releases the wake lock and stops the lifecycle.
 * Themes arrive through bindTheme, which turns them into a skin for one reused background
 * drawable.
 */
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
     * Inflated during construction, so every child view reached through viewBinding exists before
     * any attach callback runs.
     */
    private val viewBinding: PsdkBeamPcoViewBinding =
        PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Moved to created here, started in onAttachedToWindow and stopped in onDetachedFromWindow, so
     * its state follows this view's window attachment.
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

    /**
     * Only this class replaces these lists; after a clear they hold empty lists rather than null.
     */
    var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null
        private set

    var timebarAdMarkerPlaceholderViews: List<View>? = null
        private set

    private var timebarScrubPlaceHolderView: View? = null

    private var timebarPlayheadPositionPlaceHolderView: View? = null

    private val timebarAbsCoordinates = IntArray(2)

    var controlsContainerDataBindings: ControlsContainerContract.DataBindings? = null

    var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
        // Only bindings assigned before attach are bound here; each one still null is skipped.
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
        // The wake lock is taken only when the flag's value is exactly true; a missing bindings
        // object or a null value counts as false.
        val shouldSetWakeLock =
            this.controlsContainerDataBindings?.setScreenWakeLock?.value == true
        if (shouldSetWakeLock) setWakeLock()
        // The cast button is nullable in the binding, so setup runs only when the inflated layout
        // contains it.
        viewBinding.mediaRouteButton?.let {
            CastButtonUtils.setUpMediaRouteButton(context, it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Released on every detach, whether or not the attach step took the lock.
        releaseWakeLock()
        viewLifecycleOwner.stop()
    }

    private val absCoordinates = IntArray(2)

    private fun setupPlaceholderScrubView() {
        val scrubView = View(context)
        scrubView.id = R.id.placeholder_playercontrols_scrubber

        this.timebarScrubPlaceHolderView = scrubView
        // Index 0 puts this placeholder first in child order; the playhead placeholder added next
        // also goes to index 0, so it ends up ahead of the scrub placeholder.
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

    private fun clearPlaceholderAdMarkerViews() {
        // The old placeholders go to removePlaceholderViews before the property drops its
        // reference to them.
        removePlaceholderViews(timebarAdMarkerPlaceholderViews)
        timebarAdMarkerPlaceholderViews = mutableListOf()
    }

    private fun clearPlaceholderEmptyAdMarkerViews() {
        removePlaceholderViews(timebarEmptyAdMarkerPlaceholderViews)
        timebarEmptyAdMarkerPlaceholderViews = mutableListOf()
    }

    private fun bind(theSkin: Skin) {
        theSkin.apply {
            // The first skin creates the drawable and installs it as this view's background; later
            // skins are set on that same drawable instead of replacing the background.
            if (backgroundDrawable == null) {
                val fullBgDrawable = BackgroundDrawable(this)
                backgroundDrawable = fullBgDrawable
                background = fullBgDrawable
            } else {
                // The non-null assertion depends on the null check directly above.
                backgroundDrawable!!.skin = this
            }
            // A layout pass is requested after either branch.
            requestLayout()
        }
    }

    /**
     * Converts the theme into a model using this view's context, builds a skin from it and binds
     * it. Calling this again reuses the drawable made by the first call.
     */
    fun bindTheme(theme: BackgroundThemeStyling) {
        val skin = buildSkin(createModelFromThemedContent(theme, context))
        bind(skin)
    }
}
