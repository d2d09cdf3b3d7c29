/*
 * Declares the controls view with its lifecycle owner and accessibility wrapper injectable through
 * the constructor, each defaulting to a fresh instance. The layout binding is inflated into the
 * view itself at construction. @JvmOverloads generates the shorter constructors, so XML inflation
 * can use context and attrs alone while code can pass its own owner or wrapper.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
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
    /**
     * The two-argument inflate adds the layout's views to this ConstraintLayout while the property
     * initializes, so the children exist before any later initializer or method reads viewBinding.
     */
    private val viewBinding: PsdkBeamPcoViewBinding =
        PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this)
}
