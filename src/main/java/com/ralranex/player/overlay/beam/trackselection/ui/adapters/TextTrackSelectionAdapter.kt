/*
 * Feeds a RecyclerView with caption track options that always start with one "none" entry, and
 * keeps track of which option is selected. A tap goes through itemClickCallback, which records the
 * new selection and reports its id to the view model. The selectedItem setter redraws only the
 * previous and new rows. Changing enabled, items or the styling overrides rebinds every row.
 */
package com.ralranex.player.overlay.beam.trackselection.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.utils.ResourcesWrapper
import com.ralranex.player.overlay.beam.trackselection.R
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayContract
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel

internal class TextTrackSelectionAdapter(
    private val resourcesWrapper: ResourcesWrapper,
    private val viewActionDelegate: TrackSelectionOverlayContract.ViewModel
) : RecyclerView.Adapter<CombinedTrackSelectionItemViewHolder>() {

    private val itemClickCallback: (TrackUiModel) -> Unit = { item ->
        if (item != selectedItem) {
            selectedItem = item
            viewActionDelegate.textTrackSelectionAction(item.id)
        }
    }
    private var trackOptionTextStylingOverrides: StylingOverrides.Text? = null

    /**
     * Every row reads this flag at bind time as isItemEnabled, so toggling it rebinds all rows.
     */
    var enabled: Boolean = true
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    // Always prepends a "none" option to the incoming tracks
    var items: List<TrackUiModel> = listOf()
        set(value) {
            /* The incoming list may or may not already contain a "none" track. To keep a single, deterministic
             * "none" option, every incoming track with the "none" id is filtered out and our own
             * TrackUiModel.none() value is prepended as the first and always present item of the data set.
             */
            val cachedNoneValue = TrackUiModel.none(resourcesWrapper = resourcesWrapper)
            val incomingValueFiltered = value.filterNot { it.id == "none" }
            val incomingValueMapped = listOf(cachedNoneValue).plus(incomingValueFiltered)

            // Equal lists are skipped, so no selection change and no rebind happen when the same
            // tracks arrive again.
            if (field != incomingValueMapped) {
                field = incomingValueMapped

                // When no real tracks remain (for example, an empty list or [none] gives a size of
                // 1) and nothing is selected yet, "none" becomes the selection.
                if (incomingValueMapped.size == 1 && selectedItem == null) {
                    selectedItem = incomingValueMapped.firstOrNull()
                }

                notifyDataSetChanged()
            }
        }

    var selectedItem: TrackUiModel? = null
        set(value) {
            if (field != value) {
                // The old row is notified before the field changes and the new row after it, so
                // both rows redraw with the updated selection.
                notifyItemChanged(items.indexOf(field))
                field = value
                notifyItemChanged(items.indexOf(field))
            }
        }

    @SuppressLint("NotifyDataSetChanged")
    fun applyOptionTextStylingOverrides(textStylingOverrides: StylingOverrides.Text) {
        // The overrides are kept and applied as rows bind, and the full refresh makes rows that
        // are already shown pick them up.
        trackOptionTextStylingOverrides = textStylingOverrides
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each row receives the current selection, its position and the list size, so it can draw its
     * selected state.
     */
    override fun onBindViewHolder(holder: CombinedTrackSelectionItemViewHolder, position: Int) {
        holder.bind(
            item = items[position],
            selectedItem = selectedItem,
            trackType = Track.Type.CAPTION,
            position = position,
            totalSize = items.size,
            onClick = { item ->
                itemClickCallback(item)
                selectedItem = item
            },
            styling = trackOptionTextStylingOverrides,
            isItemEnabled = enabled
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CombinedTrackSelectionItemViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.psdk_beam_tso_item_combined, parent, false)
        return CombinedTrackSelectionItemViewHolder(view)
    }
}
