/*
 * Declares the player controls view as a ConstraintLayout that acts as the View side of the core,
 * non-playback, timebar, metadata and container contracts. It inflates its layout at construction
 * and keeps its delegates, drawables and focus ids as mutable fields, which start as null or false
 * until binding sets them.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.common.models.BackgroundThemeStyling
import com.veltavo.player.ui.common.util.CoilImageConfig
import com.veltavo.player.ui.common.util.ImageManager
import com.veltavo.player.ui.common.util.toDrawableWithGravity
import com.veltavo.player.utils.isFireOS
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import com.ralranex.player.overlays.beam.contentdiscovery.common.view.DiscoverableContentTabsAdapter
import y6.c_2

class PlayerControlsView @JvmOverloads constructor(context: Context) :
    ConstraintLayout(context), CoreControlsContract.View, NonPlaybackControlsContract.View,
    TimebarContract.View, MediaMetadataContract.View, ControlsContainerContract.View {
    /**
     * The layout is inflated and attached to this view, so its root views become children of this
     * ConstraintLayout.
     */
    private val viewBinding: PsdkBeamPcoViewBinding = PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Declared lateinit, so any read before it is assigned throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    private lateinit var inPlayerDiscoveryContentDiscoveryTabsAdapter: DiscoverableContentTabsAdapter

    private var backgroundDrawable: c_2? = null

    private var backgroundBitmapDrawable: Drawable? = null

    /**
     * Stays null until timebar binding stores it, so callers must treat it as optional.
     */
    private var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null

    private var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    private var isTVAccessibilityEnabled = false

    private var focusedOverlayId: String? = null

    private var previousFocusedOverlayId: String? = null
}
