/*
 * Defines the view, view-model and data-binding roles for the player controls container. The view
 * is given a ViewModel together with a DataBindings, and later removes its observers from that
 * same DataBindings. The ViewModel takes time-bar focus, key and accessibility events.
 * DataBindings exposes LiveData streams for the screen wake lock, focus requests and the focused
 * overlay id.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.view.KeyEvent
import androidx.lifecycle.LiveData

interface ControlsContainerContract {
    interface View {
        fun initControlsContainerViewModel(viewModel: ViewModel, dataBindings: DataBindings)
        fun removeObservers(dataBindings: DataBindings)
    }

    interface ViewModel {
        fun release()
        fun onTimebarFocusChange(hasFocus: Boolean)
        fun onTimebarKeyPress(keyEvent: KeyEvent)
        fun onAccessibilityServiceEnabledStateChange(enabled: Boolean)
        fun clearVisibilityTimer()
        fun onAccessibilityFocusChanged()
        fun requestFocus()
    }

    interface DataBindings {
        val setScreenWakeLock: LiveData<Boolean>
        val requestFocus: LiveData<Unit>
        val focusedOverlayId: LiveData<String>
    }
}
