/*
 * Shows the audio and caption track lists for an overlay in two RecyclerViews, and hands the view
 * model to both adapters as their action delegate. Call initTrackSelectionOverlayView and
 * setStylingOverrides before the view is attached, because onAttachedToWindow reads those lateinit
 * fields to build the lists, apply styling and subscribe to the view model. The observers are
 * bound to an OverlayViewLifecycleOwner, which is started on attach and stopped on detach, and
 * removeObservers drops them explicitly. On television devices, visibility changes either reset
 * the audio list or send focus back to the selected audio row.
 */
package com.ralranex.player.overlay.beam.trackselection.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.utils.ResourcesWrapper
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayContract
import com.ralranex.player.overlay.beam.trackselection.databinding.PsdkBeamTsoViewCombinedBinding
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.AudioTrackSelectionAdapter
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.CombinedTrackSelectionItemViewHolder
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.TextTrackSelectionAdapter

internal class TrackSelectionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val resourcesWrapper: ResourcesWrapper = ResourcesWrapper(context),
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr),
    TrackSelectionOverlayContract.View {

    /**
     * Passing true for attach makes the inflated layout children of this ConstraintLayout at
     * construction, so the binding's views exist before any other method runs.
     */
    private var binding = PsdkBeamTsoViewCombinedBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var viewModel: TrackSelectionOverlayContract.ViewModel
    private lateinit var stylingOverrides: StylingOverrides
    private lateinit var audioTrackSelectionAdapter: AudioTrackSelectionAdapter
    private lateinit var textTrackSelectionAdapter: TextTrackSelectionAdapter

    /**
     * Must run before attach, since initViews and the visibility handler use both adapters. On TV
     * the audio adapter is told to announce initial focus.
     */
    override fun initTrackSelectionOverlayView(viewModel: TrackSelectionOverlayContract.ViewModel) {
        this.viewModel = viewModel
        val isTelevision = context.isTelevision()
        audioTrackSelectionAdapter = AudioTrackSelectionAdapter(
            viewActionDelegate = viewModel,
            isInitialFocusAnnouncementRequired = isTelevision
        )
        textTrackSelectionAdapter = TextTrackSelectionAdapter(resourcesWrapper, viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
        initViews()
        addObservers()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    /**
     * On TV, hiding resets the audio adapter. Showing looks up the holder at the selected index,
     * and if that row is not laid out the lookup gives null and no focus is requested.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (context.isTelevision()) {
            if (visibility != VISIBLE) {
                audioTrackSelectionAdapter.reset()
            } else {
                binding.audioContainer.findViewHolderForAdapterPosition(
                    audioTrackSelectionAdapter.getSelectedItemIndex()
                )?.also {
                    audioTrackSelectionAdapter.requestFocusOnSelectedItem(
                        it as CombinedTrackSelectionItemViewHolder
                    )
                }
            }
        }
    }

    private fun initViews() {
        viewModel.run {
            binding.buttonClose?.setOnClickListener {
                trackSelectionCloseAction()
            }

            // Seeds each adapter with the current selection so the first render is correct before
            // any observer fires.
            audioTrackSelectionAdapter.selectedItem = selectedAudioTrack.value

            with(binding.audioContainer) {
                layoutManager = SmoothScrollLayoutManager(context)
                adapter = audioTrackSelectionAdapter
            }

            textTrackSelectionAdapter.selectedItem = selectedTextTrack.value

            with(binding.captionContainer) {
                layoutManager = SmoothScrollLayoutManager(context)
                adapter = textTrackSelectionAdapter
            }

            ViewCompat.setAccessibilityHeading(binding.captionHeader, true)
            ViewCompat.setAccessibilityHeading(binding.audioHeader, true)

            // Reading stylingOverrides here throws UninitializedPropertyAccessException if
            // setStylingOverrides was not called before attach.
            binding.captionHeader.applyStylingOverrides(stylingOverrides.trackSelectionHeadingTextStyle)
            binding.audioHeader.applyStylingOverrides(stylingOverrides.trackSelectionHeadingTextStyle)
            // The close button and disclaimer are nullable, so they may be absent in some layout
            // variants and are then skipped.
            binding.customisationDisclaimer?.applyStylingOverrides(stylingOverrides.customizationDisclaimerTextStyle)

            textTrackSelectionAdapter.applyOptionTextStylingOverrides(stylingOverrides.trackSelectionOptionTextStyle)
            audioTrackSelectionAdapter.applyOptionTextStylingOverrides(stylingOverrides.trackSelectionOptionTextStyle)
        }
    }

    /**
     * Every emission replaces the matching adapter state. The track-list and enabled observers use
     * !!, so a null value throws a NullPointerException.
     */
    private fun addObservers() {
        with(viewModel) {
            selectedAudioTrack.observe(viewLifecycleOwner) {
                audioTrackSelectionAdapter.selectedItem = it
            }
            selectedTextTrack.observe(viewLifecycleOwner) {
                textTrackSelectionAdapter.selectedItem = it
            }
            availableTextTracks.observe(viewLifecycleOwner) {
                textTrackSelectionAdapter.items = it!!
            }
            availableAudioTracks.observe(viewLifecycleOwner) {
                audioTrackSelectionAdapter.items = it!!
            }
            isTextTrackSelectionEnabled.observe(viewLifecycleOwner) {
                textTrackSelectionAdapter.enabled = it!!
            }
        }
    }

    /**
     * Removes the same five observers that addObservers registers for this lifecycle owner, using
     * the view model passed in rather than the stored field.
     */
    override fun removeObservers(viewModel: TrackSelectionOverlayContract.ViewModel) {
        with(viewModel) {
            availableTextTracks.removeObservers(viewLifecycleOwner)
            selectedTextTrack.removeObservers(viewLifecycleOwner)
            availableAudioTracks.removeObservers(viewLifecycleOwner)
            selectedAudioTrack.removeObservers(viewLifecycleOwner)
            isTextTrackSelectionEnabled.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Only stores the value; it takes effect the next time initViews runs on attach.
     */
    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        this.stylingOverrides = stylingOverrides
    }
}
