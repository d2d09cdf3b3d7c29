/*
 * Hosts the player view in a focusable frame and moves it between embedded and fullscreen display
 * through a dialog chosen once at construction, steering the activity's requested orientation
 * according to the supported UI mode. The player view is added on each attach and removed on each
 * detach. A fullscreen dialog that is open at detach is closed, then reopened on the next attach
 * when the mode allows it. Key events go to the player view first. On television, accessibility
 * state decides the player view's click listener; elsewhere a double-tap accessibility delegate
 * sends a synthetic touch release.
 */
package com.veltavo.player.ui.core.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.veltavo.player.config.UiMode
import com.veltavo.player.utils.getActivity
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.ui.common.util.ConfigurationManager
import com.veltavo.player.ui.core.R
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.veltavo.player.utils.log.PLogger

import androidx.savedstate.SavedStateRegistryOwner

internal class ParentPlayerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    lifecycleSavedStateOwner: SavedStateRegistryOwner? = null,
    private val supportedUiMode: UiMode? = UiMode.FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,
    private val backButtonClickListener: () -> Boolean = { false },
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    ParentPlayerContainer, AccessibilityManager.AccessibilityStateChangeListener {

    // Pinch-to-zoom is only created when TalkBack is off; with TalkBack on, the player view
    // receives null instead of a controller.
    private val pinchToZoomController: PinchToZoomController? =
        if (AccessibilityManagerWrapper(context).isTalkbackEnabled.not()) {
            PinchToZoomController(context)
        } else {
            null
        }

    var defaultPlayerView: DefaultPlayerView
        private set
    // Chosen once in init; every open, close and isOpen check below goes through this one
    // instance.
    private var fullScreenPlayerDialog: FullScreenPlayerDialog

    // Baseline compared with each new configuration in onConfigurationChanged to work out what
    // changed, then replaced by a copy of that new configuration.
    private var previousConfiguration: Configuration
    private var accessibilityManager: AccessibilityManager? = null
    private val initialOrientation: Int

    // Set when fullscreen is requested while detached, or when the dialog was open at detach; read
    // and cleared in onAttachedToWindow.
    private var shouldRestoreFullscreenOnAttach = false

    init {
        isClickable = true
        isFocusable = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        defaultPlayerView = DefaultPlayerView(context, pinchToZoomController)
        // The single-window dialog needs the host activity's window; if the flag is on but no
        // activity window is found, the default dialog is used instead.
        fullScreenPlayerDialog = if (FeatureConfigProvider.isSingleWindowFullscreenDialogEnabled &&
            this.getActivity()?.window != null
        ) {
            PLogger.i(LOG_TAG, "Using single window fullscreen player dialog.")
            SingleWindowFullscreenPlayerDialog(context, this::onBackPressed, this.getActivity()?.window)
        } else {
            DefaultFullScreenPlayerDialog(
                context = context,
                lifecycleOwner = lifecycleOwner,
                playerViewModel = lifecycleSavedStateOwner,
                backPressedCallback = this::onBackPressed,
                onKeyPressCallback = this::dispatchKeyEvent,
            )
        }

        // Copied rather than referenced so that later changes to the resources' configuration
        // object don't move the baseline.
        previousConfiguration = Configuration(context.resources.configuration)
        initialOrientation = context.resources.configuration.orientation

        contentDescription = context.resources.getString(R.string.psdk_beam_puc_view_content_description)
        id = R.id.parent_player_container_view

        if (context.isTelevision()) {
            // The safe cast leaves null if the service is missing, which skips the listener
            // registration and applies the disabled state.
            accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            // The current state is applied now because the listener only reports later changes.
            onAccessibilityStateUpdate(accessibilityManager?.isEnabled ?: false)
            accessibilityManager?.addAccessibilityStateChangeListener(this)
        } else {
            defaultPlayerView.onInitializeOrientation(previousConfiguration.orientation)
            this.setTransparentBackgroundOnKeyboardFocus()
            // Double tap is forwarded to the player view as a synthetic touch release
            this.setupAccessibilityDelegateForDoubleTap {
                // Built with zero times at (0,0), used synchronously, then recycled back to the
                // pool.
                val syntheticTouchEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
                defaultPlayerView.onTouchEvent(syntheticTouchEvent)
                syntheticTouchEvent.recycle()
            }
        }
    }

    override fun setOrientation(orientation: Int) {
        // Does nothing when no activity can be resolved from this view.
        this.getActivity()?.requestedOrientation = orientation
    }

    private fun onBackPressed() {
        // A true result from the listener consumes the back press. Otherwise, for example,
        // FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT leaves fullscreen, while
        // ONLY_FULLSCREEN_LANDSCAPE and EMBEDDED do nothing.
        if (backButtonClickListener().not() &&
            supportedUiMode != UiMode.ONLY_FULLSCREEN_LANDSCAPE &&
            supportedUiMode != UiMode.EMBEDDED
        ) {
            switchToPortraitMode(true)
        }
    }

    override fun switchToPortraitMode(unlockOrientation: Boolean): Boolean {
        // Portrait is requested first so the activity rotates, then UNSPECIFIED so it is no longer
        // held in portrait; the embedded modes skip both.
        if (unlockOrientation && supportedUiMode != UiMode.EMBEDDED_AND_FULLSCREEN && supportedUiMode != UiMode.EMBEDDED) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        // Close and notify run in every mode, even when orientation is left alone, and the result
        // is always true.
        fullScreenPlayerDialog.close()
        defaultPlayerView.onScreenModeChange(false)
        return true
    }

    private fun switchToFullScreenModeInternal(): Boolean {
        // False only when the dialog is already open; true means the switch was scheduled, not
        // finished.
        if (fullScreenPlayerDialog.isOpen) {
            return false
        }

        // Orientation, dialog opening and the player view notice run later on the view's message
        // queue, not within this call.
        post {
            // Landscape is requested only in modes that control orientation and only when the
            // activity isn't already landscape.
            if (supportedUiMode != UiMode.EMBEDDED_AND_FULLSCREEN && supportedUiMode != UiMode.EMBEDDED &&
                this.getActivity()?.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE
            ) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
            fullScreenPlayerDialog.open(this)
            defaultPlayerView.onScreenModeChange(true)
        }
        return true
    }

    override fun switchToFullScreenMode(): Boolean {
        // While detached the request is remembered and false returned; onAttachedToWindow replays
        // it depending on the mode.
        if (!isAttachedToWindow) {
            PLogger.d("$LOG_TAG: View not attached, will restore fullscreen on attach")
            shouldRestoreFullscreenOnAttach = true
            return false
        }

        return switchToFullScreenModeInternal()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The player view gets first chance. The listed media keys are then consumed even if it
        // didn't handle them. Other keys return false without reaching children while fullscreen
        // is open.
        if (defaultPlayerView.onContainerDispatchKeyEvent(event)) {
            return true
        }
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_REWIND,
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
            KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD -> true

            else -> if (fullScreenPlayerDialog.isOpen) false else super.dispatchKeyEvent(event)
        }
    }

    // Tears down in order: dialog, accessibility listener, the player view's children, this
    // container's children, then removes itself from its parent.
    override fun release() {
        fullScreenPlayerDialog.release()
        accessibilityManager?.removeAccessibilityStateChangeListener(this)
        defaultPlayerView.removeAllViews()
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-added on each attach to match its removal in onDetachedFromWindow.
        addView(defaultPlayerView)

        // Check if we need to restore fullscreen mode
        if (shouldRestoreFullscreenOnAttach) {
            when (supportedUiMode) {
                // Here fullscreen returns only if the device is already landscape; for example,
                // detached in fullscreen and reattached in portrait leaves it embedded.
                UiMode.ONLY_FULLSCREEN_LANDSCAPE, UiMode.FULLSCREEN_LANDSCAPE_AND_PORTRAIT -> {
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        switchToFullScreenModeInternal()
                    }
                }

                UiMode.EMBEDDED_AND_FULLSCREEN -> switchToFullScreenModeInternal()
                else -> {
                    // Other modes don't restore fullscreen
                }
            }
        }
        // Cleared in every case, so a pending request is replayed at most once.
        shouldRestoreFullscreenOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // Recorded before closing, since closing makes isOpen false.
        shouldRestoreFullscreenOnAttach = fullScreenPlayerDialog.isOpen
        PLogger.d("$LOG_TAG: Detaching - shouldRestoreFullscreenOnAttach: $shouldRestoreFullscreenOnAttach")

        if (fullScreenPlayerDialog.isOpen) {
            PLogger.d("$LOG_TAG: Closing fullscreen dialog on detach")
            fullScreenPlayerDialog.close()
        }

        removeView(defaultPlayerView)
        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // In EMBEDDED_AND_FULLSCREEN the player view isn't told about configuration changes, but
        // the baseline below is still updated.
        if (supportedUiMode != UiMode.EMBEDDED_AND_FULLSCREEN) {
            val configurationToNotify = ConfigurationManager.getChangedConfiguration(previousConfiguration, newConfig)
            defaultPlayerView.onContainerConfigurationChanged(previousConfiguration, newConfig, configurationToNotify)
        }

        previousConfiguration = Configuration(newConfig)
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        PLogger.d("Accessibility- accessibility enabled: $enabled")
        onAccessibilityStateUpdate(enabled)
    }

    // When disabled, a logging-only listener replaces the earlier one instead of clearing it, so
    // the player view stays clickable.
    private fun onAccessibilityStateUpdate(enabled: Boolean) {
        if (enabled) {
            defaultPlayerView.setOnClickListener {
                PLogger.d("Accessibility- defaultPlayerView clicked")
                // Routes an accessibility click through the same key path as a DPAD_CENTER
                // release.
                defaultPlayerView.onContainerDispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
            }
        } else {
            defaultPlayerView.setOnClickListener {
                PLogger.d("Accessibility- on click listener removed")
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ParentPlayerContainerView"
    }
}
