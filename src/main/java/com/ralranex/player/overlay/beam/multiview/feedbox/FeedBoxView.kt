/*
 * Shows one focusable multiview tile with a title, a subtitle, a scrim background, an audio icon
 * and a live badge, and reports clicks and focus changes to the action delegate. On construction
 * it inflates its layout, makes itself focusable, and fills the text and background from the
 * content metadata. Each focus change first notifies the delegate and then shows or hides the
 * child views. Gaining focus starts a timer; its second callback ends the focus debounce through
 * the delegate and fades the details out. Losing focus stops the timer. Text styling overrides can
 * be applied to the title, subtitle and badge.
 */
package com.ralranex.player.overlay.beam.multiview.feedbox

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.multiview.MultiviewMetadata
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.ui.common.util.fadeOut
import com.veltavo.player.utils.Timer
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayContract
import com.ralranex.player.overlay.beam.multiview.R
import com.ralranex.player.overlay.beam.multiview.databinding.PsdkBeamMvoFeedboxViewBinding

internal class FeedBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner(),
    private val metadata: MultiviewMetadata,
    private val viewActionDelegate: MultiviewOverlayContract.FeedBoxViewActionDelegate,
    private val dataBindings: MultiviewOverlayContract.FeedBoxDataBindings
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Inflating with this view as the parent attaches the layout's children directly inside this
     * ConstraintLayout.
     */
    private val viewBinding = PsdkBeamMvoFeedboxViewBinding.inflate(LayoutInflater.from(context), this)

    // Fades out the feed box details once the view has kept focus long enough
    private val visibilityTimer = Timer()

    init {
        // Allows the MultiviewFeedBox to capture focus
        isFocusable = true
        isFocusableInTouchMode = true

        // Runs after the property initializers above, so viewBinding and visibilityTimer already
        // exist when setupUi touches the child views.
        setupUi(metadata.metadata)
    }

    /**
     * Handle Focus Changed Events
     */
    private fun handleFocusChanged(hasFocus: Boolean) {
        viewBinding.mvoFeedboxBackground.isVisible = hasFocus
        viewBinding.mvoFeedboxSelectedBorder.isVisible = hasFocus
        viewBinding.mvoFeedboxTitle.isVisible = hasFocus
        viewBinding.mvoFeedboxSubtitle.isVisible = hasFocus
        // The icon needs focus and also requires the currently selected audio track's id to equal
        // this feed's trackTag, so only the tile whose audio is playing shows it.
        viewBinding.mvoFeedboxAudioIcon.isVisible = hasFocus && shouldShowAudioIcon()
        viewBinding.mvoFeedboxLiveBadge.isVisible = hasFocus && shouldShowLiveBadge()

        if (hasFocus) {
            // Starts the visibility timer; the first tick is skipped
            var hasTicked = false
            visibilityTimer.start(VISIBILITY_TIMER_TIMEOUT_IN_SEC) {
                if (hasTicked) {
                    viewActionDelegate.onFeedBoxFocusDebounceTimerEnded(metadata.trackTag)
                    // The selected border is not faded here, so it stays visible while the view
                    // keeps focus.
                    viewBinding.mvoFeedboxBackground.fadeOut()
                    viewBinding.mvoFeedboxTitle.fadeOut()
                    viewBinding.mvoFeedboxSubtitle.fadeOut()
                    viewBinding.mvoFeedboxAudioIcon.fadeOut()
                    viewBinding.mvoFeedboxLiveBadge.fadeOut()
                    // Stopping after the fade keeps later callbacks from notifying the delegate
                    // and fading the views again.
                    visibilityTimer.stop()
                } else {
                    hasTicked = true
                }
            }
        } else {
            // Cancels the visibilityTimer if the view loses focus
            visibilityTimer.stop()
        }
    }

    /**
     * Binds the content metadata and click handling to the child views
     */
    private fun setupUi(contentMetadata: ContentMetadata) {
        viewBinding.apply {
            // Main content
            mvoFeedboxTitle.text = contentMetadata.title
            mvoFeedboxSubtitle.text = contentMetadata.subtitle

            // Hardcoded look and feel
            mvoFeedboxBackground.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.psdk_beam_mvo_feedbox_scrim_bottom_gradient,
                null
            )
        }

        setOnClickListener {
            // The whole MultiviewMetadata is passed, not only the content metadata bound to the
            // text views.
            viewActionDelegate.onFeedBoxClicked(metadata)
        }
    }

    /**
     * Validates whether the audio icon should be visible or not
     */
    private fun shouldShowAudioIcon(): Boolean {
        // The selected track's id is matched against this tile's trackTag; with no track selected,
        // the cast gives null and the id is null.
        val currentAudioTrack = dataBindings.selectedAudioTrack.value as Track.AudioTrack?
        return currentAudioTrack?.id == metadata.trackTag
    }

    /**
     * Validates whether the LIVE badge should be visible or not
     */
    private fun shouldShowLiveBadge(): Boolean {
        return metadata.metadata.initialStreamMode.isLiveContent()
    }

    //region Custom Styling
    /**
     * Applies Styling Overrides to the UI
     */
    fun applyStylingOverrides(stylingOverrides: StylingOverrides) {
        viewBinding.apply {
            mvoFeedboxTitle.applyStylingOverrides(stylingOverrides.multiviewFeedBoxTitleTextStyle)
            mvoFeedboxSubtitle.applyStylingOverrides(stylingOverrides.multiviewFeedBoxSubtitleTextStyle)
            mvoFeedboxLiveBadge.applyStylingOverrides(stylingOverrides.streamModeBadgeTextStyle)
        }
    }
    //endregion

    /**
     * Focus Handling
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The delegate hears about the focus change before the child views are shown or hidden and
        // before the timer starts.
        viewActionDelegate.onFeedBoxFocusChanged(multiviewMetadata = metadata, hasFocus = gainFocus)
        handleFocusChanged(gainFocus)
    }

    private companion object {
        /**
         * This value is passed as the timeout each time the visibility timer starts on focus gain.
         */
        @Deprecated(message = "Multiview is deprecated.")
        const val VISIBILITY_TIMER_TIMEOUT_IN_SEC = 2L
    }
}
