/*
 * Acts as the player's container, forwarding touch, key, focus, configuration and resize events to
 * a DefaultPlayerViewModel, which relays them to the container control callbacks. Pinch-to-zoom is
 * handled by an optional controller that is wired up on attach and unwired on detach. On
 * television devices, a global focus listener installs a virtual D-pad accessibility delegate
 * while this view holds focus with TalkBack on. On other devices, an accessibility click is
 * replayed as a synthetic touch-up.
 */
package com.veltavo.player.ui.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.veltavo.player.extension.isTelevision
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.ui.core.R
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper

import androidx.core.view.ViewCompat

internal class DefaultPlayerView @JvmOverloads constructor(
    context: Context,
    private val pinchToZoomController: PinchToZoomController? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), PlayerContainer {

    private val accessibilityManagerWrapper = AccessibilityManagerWrapper(context)

    private var virtualDpadAccessibilityDelegate: VirtualDpadAccessibilityDelegate? = null

    private val viewModel = DefaultPlayerViewModel()

    /**
     * This listener runs for every focus change in the window's view tree, not only for changes
     * involving this view.
     */
    private val onFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { old, new ->
            viewModel.onViewTreeFocusChange(old, new)
            when {
                (new === this && context.isTelevision() && accessibilityManagerWrapper.isTalkbackEnabled) -> {
                    // The delegate is created once, on the first qualifying focus gain, and is
                    // reused on later ones.
                    if (null == virtualDpadAccessibilityDelegate) {
                        virtualDpadAccessibilityDelegate = createAccessibilityDelegate()
                    }

                    ViewCompat.setAccessibilityDelegate(this, virtualDpadAccessibilityDelegate)
                }

                (null != virtualDpadAccessibilityDelegate && old === this && new !== this) -> {
                    ViewCompat.setAccessibilityDelegate(this, null)
                }
            }
        }

    init {
        isClickable = true
        isFocusable = true
        // With FOCUS_AFTER_DESCENDANTS, the container takes focus itself only when no child wants
        // it.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        if (!context.isTelevision()) {
            contentDescription = context.resources.getString(R.string.psdk_beam_puc_view_content_description)
            setTransparentBackgroundOnKeyboardFocus()
            setupAccessibilityDelegateForDoubleTap {
                // A zero-time ACTION_UP at (0,0) goes through onTouchEvent, so the pinch
                // controller and view model treat the accessibility click as a touch. The view
                // model copies any event it forwards, so the event is recycled after the call
                // returns.
                val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
                onTouchEvent(event)
                event.recycle()
            }
        }
    }

    private fun createAccessibilityDelegate(): VirtualDpadAccessibilityDelegate {
        return VirtualDpadAccessibilityDelegate(this) {
            // A key chosen through the virtual D-pad is delivered as a key-up event, and the
            // delegate is then removed from this view.
            onContainerDispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
            ViewCompat.setAccessibilityDelegate(this, null)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The view model sees every touch dispatched to this view or its children before normal
        // dispatch runs.
        viewModel.onContainerDispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        if (context.isTelevision()) {
            // The listener is added only on TV, and onDetachedFromWindow removes it under the same
            // condition, so additions and removals stay paired.
            viewTreeObserver.addOnGlobalFocusChangeListener(onFocusChangeListener)
        }
        pinchToZoomController?.attachScaleGestureDetector()
        pinchToZoomController?.onResizeModeChanged = {
            viewModel.onVideoResizeModeChanged(it)
        }
        super.onAttachedToWindow()
        // Focus is requested only after super has attached the view.
        requestFocusIfTV()
    }

    fun onContainerConfigurationChanged(
        previousConfig: Configuration,
        newConfig: Configuration,
        configurationDiff: String,
    ) {
        viewModel.onContainerConfigurationChanged(previousConfig, newConfig, configurationDiff)
    }

    fun onContainerDispatchKeyEvent(event: KeyEvent): Boolean {
        return viewModel.onContainerDispatchKeyEvent(event)
    }

    override fun onDetachedFromWindow() {
        if (context.isTelevision()) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(onFocusChangeListener)
        }
        pinchToZoomController?.releaseScaleGestureDetector()
        pinchToZoomController?.onResizeModeChanged = null
        super.onDetachedFromWindow()
    }

    fun onInitializeOrientation(orientation: Int) {
        viewModel.onInitializeOrientation(orientation)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false means the container never steals a gesture from its children; the view
        // model only observes it.
        viewModel.onChildTouchInterceptEvent(ev)
        return false
    }

    fun onScreenModeChange(isFullscreen: Boolean) {
        viewModel.onScreenModeChange(isFullscreen)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        pinchToZoomController?.onScaleAndTouchEvent(event)
        viewModel.onContainerTouchEvent(event)

        // Always returning true keeps the container receiving the rest of a gesture after its
        // ACTION_DOWN.
        return true
    }

    override fun setAdPlaying(isAdPlaying: Boolean) {
        pinchToZoomController?.changeResizeStateBasedOnAdPlayback(isAdPlaying)
    }

    override fun setContainerControlCallbacks(containerControlCallbacks: ContainerControlCallbacks) {
        viewModel.setContainerControlCallbacks(containerControlCallbacks)
    }

    override fun setPlayerLoaded(isPlayerLoaded: Boolean) {
        // This flag controls whether the view model forwards key presses, container touches and
        // orientation changes.
        viewModel.isPlayerLoaded = isPlayerLoaded
    }

    override fun setPortraitMode(isPortrait: Boolean) {
        pinchToZoomController?.changeResizeStateBasedOnOrientation(isPortrait)
    }
}
