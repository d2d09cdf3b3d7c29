/*
 * Defines a ConstraintLayout-based player controls view that acts as the View for several controls
 * contracts at once. Its behaviour so far is held in androidx Observer fields that react to
 * emitted values. Some pass a string or string resource ID to
 * sendAccessibilityAnnounceForTalkBackEnabledDevice as a TalkBack announcement. Others set the
 * content descriptions of the fast-forward and rewind buttons. Because the observers are vals,
 * each keeps a single identity for the whole life of the view.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import functions.ScriptEngine

import com.veltavo.adtech.common.MultiActionFunction
import com.veltavo.adtech.common.SwitchedInvoker
import com.veltavo.adtech.comscore.module.ComscoreBranchFunction
import com.veltavo.adtech.nielsen.dcr.module.SwitchedFunction
import com.veltavo.adtech.sdk.compat.AdTechCompatHandlerRouter
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreLifecycleFunction
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.RatingsAndAdvisoriesFunction

import functions.TimeLineToggleFunction

class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CoreControlsContract.View, NonPlaybackControlsContract.View, TimebarContract.View,
    MediaMetadataContract.View, ControlsContainerContract.View {
    private val viewLifecycleOwner = OverlayViewLifecycleOwner()

    private var controlsContainerDataBindings: ControlsContainerContract.DataBindings? = null

    private var focusedOverlayId: String? = null

    // region CoreControlsContract.View

    private val accessibilityPlayPauseAnnouncementObserver = Observer<Int> { playPauseResId ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, playPauseResId)
    }

    private val skipActionAccessibilityAnnouncementObserver = Observer<String> { skipActionString ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, skipActionString)
    }

    private val ffwdAccessibilityAnnouncementObserver = Observer<String> { announcementString ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, announcementString)
    }

    private val rwdAccessibilityAnnouncementObserver = Observer<String> { announcementString ->
        sendAccessibilityAnnounceForTalkBackEnabledDevice(context, announcementString)
    }

    private val timebarAccessibilityAnnouncementObserver = Observer<String> { announcementString ->
    }

    /**
     * The ID is resolved with context.getString; because of the safe call, a null value sets the
     * description to null instead of calling getString.
     */
    private val ffwdButtonContentDescriptionObserver = Observer<Int> { ffwdStringResId ->
        ffwdButton.contentDescription = ffwdStringResId?.let { context.getString(it) }
    }

    private val rwdButtonContentDescriptionObserver = Observer<Int> { rwdStringResId ->
        rwdButton.contentDescription = rwdStringResId?.let { context.getString(it) }
    }
}
