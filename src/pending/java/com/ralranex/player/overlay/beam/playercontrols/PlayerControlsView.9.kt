/*
 * Builds the player controls overlay as a ConstraintLayout that inflates its own layout and serves
 * as the view side of several controls contracts. Its nullable bindings and action delegates stay
 * null until outside code assigns them. The observers turn incoming resource ids or texts into
 * content descriptions or accessibility announcements, and each announcement passes the shared
 * timebarAbsCoordinates array and a list of views near the timebar. Private helpers attach
 * accessibility delegates to visible jump buttons, group the top-row buttons for screen readers
 * below Android R, and mirror the layout for right-to-left use.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.accessibility.ContentDescriptionChangedSuppressingDelegate
import com.veltavo.player.ui.common.accessibility.ImageViewBehaviorAccessibilityDelegate
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.utils.accessibility.AccessibilityManagerWrapper
import com.veltavo.player.utils.isRTL
import com.veltavo.player.utils.isAndroidTV
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.playercontrols.databinding.PsdkBeamPcoViewBinding
import com.ralranex.player.overlays.beam.contentdiscovery.common.view.DiscoverableContentTabsAdapter
import y6.c_2

public class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
    private val accessibilityManagerWrapper: AccessibilityManagerWrapper = AccessibilityManagerWrapper(context),
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
),
    CoreControlsContract.View,
    NonPlaybackControlsContract.View, TimebarContract.View, MediaMetadataContract.View, ControlsContainerContract.View {
    public var nonPlaybackControlsDataBinding: NonPlaybackControlsContract.DataBindings? = null

    private var ffwdOrRwdAnnouncement: String? = null

    private var contentDurationAnnounced: Boolean = false

    public var controlsContainerActions: ControlsContainerContract.ViewModel? = null

    var timebarDataBindings: TimebarContract.DataBindings? = null

    var timebarActionDelegate: TimebarContract.ViewActionDelegate? = null

    var timebarAdMarkerPlaceholderViews: List<View>? = null

    var timebarEmptyAdMarkerPlaceholderViews: List<View>? = null

    var coreControlsDataBinding: CoreControlsContract.DataBindings? = null

    var coreControlsActionDelegate: CoreControlsContract.ViewActionDelegate? = null

    /**
     * Two-int array passed as customViewDelay by every announcement observer; only the timebar
     * observer writes to it, so the other observers pass whatever values it last held.
     */
    private val timebarAbsCoordinates = IntArray(2)

    /**
     * The emitted Int is a string resource id, resolved through context.getString before
     * announcing, with the timebar as the only announcement view.
     */
    private val accessibilityPlayPauseAnnouncementObserver = Observer<Int> { announcementTypeString ->
        this.context.getString(announcementTypeString).also { announcementText ->
            announceForAccessibility(
                this,
                announcementText = announcementText,
                customViewDelay = timebarAbsCoordinates,
                announcementViews = listOf<View>(viewBinding.playerControlsTimebar),
            )
        }
    }

    /**
     * Receives text that is already resolved, so it announces it unchanged, tied to the timebar
     * alone.
     */
    private val skipActionAccessibilityAnnouncementObserver = Observer<String> { announcementText ->
        announceForAccessibility(
            this,
            announcementText = announcementText,
            customViewDelay = timebarAbsCoordinates,
            announcementViews = listOf<View>(viewBinding.playerControlsTimebar),
        )
    }

    private var backgroundDrawable = c_2.a(R.drawable.psdk_beam_pco_scrim_bottom_gradient, null, resources)

    private val absCoordinates = IntArray(2)

    /**
     * A tab selection is forwarded through a safe call, so it is dropped while
     * controlsContainerActions is null; the announcement callback resolves a resource id and uses
     * the single-argument View.announceForAccessibility.
     */
    private val inPlayerDiscoveryContentDiscoveryTabsAdapter: DiscoverableContentTabsAdapter = DiscoverableContentTabsAdapter(
        { tab -> controlsContainerActions?.onDiscoverableContentTabSelected(tab) },
        { announcementResId: Int -> announceForAccessibility(context.getString(announcementResId)) },
    )

    /**
     * Forward and backward buttons each get their own delegate instance rather than sharing one.
     */
    private val jumpForwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate = ImageViewBehaviorAccessibilityDelegate()

    private val jumpBackwardAccessibilityDelegate: ImageViewBehaviorAccessibilityDelegate = ImageViewBehaviorAccessibilityDelegate()

    private val viewBinding: PsdkBeamPcoViewBinding

    init {
        // Passing this as the parent places the inflated views under this layout; the observer
        // lambdas declared above only read viewBinding when they run, after this init has assigned
        // it.
        viewBinding = PsdkBeamPcoViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Fast-forward announcements carry the timebar, both jump buttons, their text views and the
     * playhead timestamp as announcement views.
     */
    private val ffwdAccessibilityAnnouncementObserver = Observer<String> { announcementText ->
        announceForAccessibility(
            this,
            announcementText = announcementText,
            customViewDelay = timebarAbsCoordinates,
            announcementViews = listOf(
                viewBinding.playerControlsTimebar,
                viewBinding.pcoRewindButton,
                viewBinding.pcoFastForwardButton,
                viewBinding.pcoRewindTextview,
                viewBinding.pcoFastForwardTextview,
                viewBinding.pcoPlayheadTimestampTextview,
            ),
        )
    }

    /**
     * Uses the same six announcement views as the fast-forward observer, so rewinding and
     * fast-forwarding are announced against the same set.
     */
    private val rwdAccessibilityAnnouncementObserver = Observer<String> { announcementText ->
        announceForAccessibility(
            this,
            announcementText = announcementText,
            customViewDelay = timebarAbsCoordinates,
            announcementViews = listOf(
                viewBinding.playerControlsTimebar,
                viewBinding.pcoRewindButton,
                viewBinding.pcoFastForwardButton,
                viewBinding.pcoRewindTextview,
                viewBinding.pcoFastForwardTextview,
                viewBinding.pcoPlayheadTimestampTextview,
            ),
        )
    }

    /**
     * Both coordinates are zeroed before each timebar announcement, unlike the other observers,
     * which leave the array untouched.
     */
    private val timebarAccessibilityAnnouncementObserver = Observer<String> { announcementText ->
        timebarAbsCoordinates[0] = 0
        timebarAbsCoordinates[1] = 0

        announceForAccessibility(
            this,
            announcementText = announcementText,
            customViewDelay = timebarAbsCoordinates,
            announcementViews = listOf(
                viewBinding.playerControlsTimebar,
                viewBinding.pcoRewindButton,
                viewBinding.pcoFastForwardButton,
                viewBinding.pcoRewindTextview,
                viewBinding.pcoFastForwardTextview,
                viewBinding.pcoPlayheadTimestampTextview,
            ),
        )
    }

    /**
     * The description is replaced on every emission by resolving the resource id against the
     * view's context.
     */
    private val ffwdButtonContentDescriptionObserver = Observer<Int> { resId ->
        viewBinding.pcoFastForwardButton.contentDescription = this.context.getString(resId)
    }

    private val rwdButtonContentDescriptionObserver = Observer<Int> { resId ->
        viewBinding.pcoRewindButton.contentDescription = this.context.getString(resId)
    }

    private val focusRequestIgnoreOverlayList = listOf(
        "player_skip_section",
        "track_selection",
        "player_next",
    )

    /**
     * Only buttons visible at call time get a delegate; a hidden button keeps its current delegate
     * until this runs again while it is visible.
     */
    private fun setupImageViewAccessibilityDelegate() {
        if (viewBinding.pcoRewindButton.visibility == View.VISIBLE) {
            viewBinding.pcoRewindButton.accessibilityDelegate = jumpBackwardAccessibilityDelegate
        }

        if (viewBinding.pcoFastForwardButton.visibility == View.VISIBLE) {
            viewBinding.pcoFastForwardButton.accessibilityDelegate = jumpForwardAccessibilityDelegate
        }
    }

    private fun setupAccessibilityButtonIndexReadOut() {
        val context = viewBinding.buttonPlayerControlsEventAlertsToggleDivider.context
        // The container id is looked up by name at runtime; if no view matches, the lookup yields
        // null and the loop below skips it.
        val pcoAudioButtonContainerId = context.resources.getIdentifier("pcoAudioButtonContainer", "id", context.packageName)

        val accessibilityList = mutableListOf<View>()

        // The order of this list sets the spoken order and the index of each button in the
        // read-out.
        listOf(
            viewBinding.pcoSubtitle,
            viewBinding.pcoAudio,
            viewBinding.pcoSettings,
            viewBinding.pcoClose,
            findViewById<View>(pcoAudioButtonContainerId),
        ).forEach { view ->
            view?.let {
                accessibilityList += it
            }
        }

        // The grouping delegate is installed only below API 30; on R and later the divider keeps
        // its default accessibility behaviour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Counter captured by the delegate; each focus event resets it to 0 and the first
            // populate after focus raises it, so the grouped text is added once per focus.
            var excludeGroupingNodes = 0
            viewBinding.buttonPlayerControlsEventAlertsToggleDivider.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                        excludeGroupingNodes = 0
                    }
                    super.sendAccessibilityEventUnchecked(host, event)
                }

                // Reads out the grouped buttons together with the position of the focused one
                override fun dispatchPopulateAccessibilityEvent(host: View, event: AccessibilityEvent): Boolean {
                    if (accessibilityManagerWrapper.isScreenReaderEnabled()) {
                        if (excludeGroupingNodes != 0) {
                            // Later populate calls after the first return false and add no text
                            // until focus resets the counter.
                            return false
                        } else {
                            var index = accessibilityList.indexOfFirst { it.isFocused }
                            accessibilityList.forEach { buttonView ->
                                event.text.add(buttonView.contentDescription)
                            }
                            // With no focused button the index becomes the list size; e.g. four
                            // buttons found and none focused gives 5 of 5, while focus on the
                            // third gives 3 of 5.
                            if (index == -1) index = accessibilityList.size
                            val message = context.getString(
                                R.string.accessibility_button_pco_navigation_index_info,
                                index + 1,
                                accessibilityList.size + 1,
                            )
                            event.text.add(message)
                            excludeGroupingNodes += 1
                        }
                    }
                    // Also returns true when no screen reader is on, in which case no text has
                    // been added.
                    return true
                }
            }
        }
    }

    private fun updateLayoutForRTL() {
        // Horizontal Flip
        scaleX = -1f
        children.forEach { button ->
            button.scaleX = -1f
        }
        invalidate()
        // Centring both titles keeps their alignment the same whichever side the layout starts
        // from.
        viewBinding.textviewPlayerControlsTitle.gravity = Gravity.CENTER
        viewBinding.textviewPlayerControlsSubtitle.gravity = Gravity.CENTER
    }
}
