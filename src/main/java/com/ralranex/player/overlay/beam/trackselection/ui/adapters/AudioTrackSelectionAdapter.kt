/*
 * Adapts a list of audio track models into selectable rows backed by
 * CombinedTrackSelectionItemViewHolder, and binds every row as Track.Type.AUDIO. The list and the
 * selected item live here and are passed to each holder at bind time. A row click goes through
 * itemClickCallback, which updates selectedItem so the old and new rows redraw, then sends the
 * track id to the view model. A one-shot flag, set by the constructor or reset(), makes the next
 * bind of the selected row (or requestFocusOnSelectedItem) use the entry announcement text instead
 * of the normal description.
 */
package com.ralranex.player.overlay.beam.trackselection.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.trackselection.R
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayContract
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel

internal class AudioTrackSelectionAdapter(
    private val viewActionDelegate: TrackSelectionOverlayContract.ViewModel,
    private var isInitialFocusAnnouncementRequired: Boolean = false
) : RecyclerView.Adapter<CombinedTrackSelectionItemViewHolder>() {

    /**
     * List of [TrackUiModel] to be rendered by the adapter.
     */
    var items: List<TrackUiModel> = emptyList()
        set(value) {
            // The equality check skips a rebind when an equal list is assigned again; any real
            // change rebinds every row because no diff is computed.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    private var trackOptionTextStylingOverrides: StylingOverrides.Text? = null
    /**
     * The selected item of this recyclerView, selection is propagated to its
     * corresponding viewHolder instance.
     */
    var selectedItem: TrackUiModel? = null
        set(value) {
            if (field != value) {
                // The old index is read before the field changes, so both the deselected and the
                // newly selected rows rebind and redraw their indicator and text style.
                val oldIndex = items.indexOf(field)
                field = value
                notifyItemChanged(oldIndex)
                notifyItemChanged(items.indexOf(value))
            }
        }

    /** notifyDataSetChanged causes the layout associated with the viewHolder to be completely
     * redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun applyOptionTextStylingOverrides(textStylingOverrides: StylingOverrides.Text) {
        trackOptionTextStylingOverrides = textStylingOverrides
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getSelectedItemIndex(): Int {
        return items.indexOf(selectedItem)
    }

    /**
     * Expects selectedItem to be in items, because its index is used directly to read the list.
     * The entry text is set before focus is posted, so it is what gets read when focus lands;
     * clearing the flag stops a later bind from applying it again.
     */
    fun requestFocusOnSelectedItem(holder: CombinedTrackSelectionItemViewHolder) {
        holder.setEntryAnnouncementDescription(
            items[getSelectedItemIndex()],
            getSelectedItemIndex(),
            items.size
        )
        holder.requestFocus()
        isInitialFocusAnnouncementRequired = false
    }

    fun reset() {
        isInitialFocusAnnouncementRequired = true
    }

    override fun onBindViewHolder(holder: CombinedTrackSelectionItemViewHolder, position: Int) {
        val item: TrackUiModel = items[position]
        val selectedItem: TrackUiModel? = selectedItem
        val type: Track.Type = Track.Type.AUDIO
        val totalSize: Int = items.size
        val onClick: (TrackUiModel) -> Unit = itemClickCallback
        // Only the selected row gets the entry announcement, and only once: the flag is cleared
        // here, so later binds of that row use the normal description.
        val isEntryAnnouncement: Boolean =
            item == this.selectedItem && isInitialFocusAnnouncementRequired

        if (isEntryAnnouncement) {
            isInitialFocusAnnouncementRequired = false
        }

        holder.bind(
            item = item,
            selectedItem = selectedItem,
            trackType = type,
            position = position,
            totalSize = totalSize,
            isEntryAnnouncement = isEntryAnnouncement,
            onClick = onClick,
            styling = trackOptionTextStylingOverrides,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CombinedTrackSelectionItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.psdk_beam_tso_item_combined,
            parent, false
        )
        return CombinedTrackSelectionItemViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: CombinedTrackSelectionItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // When the selected row is attached again, for example after scrolling back into view, it
        // asks for focus again.
        if (holder.isSelected()) {
            holder.requestFocus()
        }
    }

    /**
     * Clicking the track that is already selected does nothing; otherwise local selection changes
     * first, then the view model gets the new id.
     */
    private val itemClickCallback: (TrackUiModel) -> Unit = {
        if (it != selectedItem) {
            selectedItem = it
            viewActionDelegate.audioTrackSelectionAction(it.id)
        }
    }
}
