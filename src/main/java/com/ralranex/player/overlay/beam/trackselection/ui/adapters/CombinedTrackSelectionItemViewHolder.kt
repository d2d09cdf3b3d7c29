/*
 * Renders one track row with a plain and a bold copy of the label, showing the bold one while the
 * row is selected or focused, and shows an indicator on the selected row. bind stores the item,
 * the selected item and the enabled flag, which isSelected, updateTextStyle and the description
 * builders read later, so it has to run before focus or clicks reach the row. Spoken descriptions
 * come from string resources with a 1-based position and the total count. An entry announcement
 * can replace the normal description until the row first loses focus. Clicks on enabled,
 * unselected rows call back to the adapter and announce the new selection.
 */
package com.ralranex.player.overlay.beam.trackselection.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.ui.common.util.requestFocusIfTV
import com.veltavo.player.utils.isTelevision
import com.ralranex.player.overlay.beam.trackselection.R
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel

internal class CombinedTrackSelectionItemViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both views hold the same label; updateTextStyle switches which one is visible rather than
     * restyling a single view.
     */
    private val title = itemView.requireViewById<TextView>(R.id.track_name)
    private val boldTitle = itemView.requireViewById<TextView>(R.id.bold_track_name)

    private val selectedImage: View by lazy {
        itemView.requireViewById<View>(R.id.track_selected)
    }
    /**
     * Looked up with findViewById, so it may be null, and every use goes through a null-safe call.
     */
    private val selectionLayout: View? by lazy {
        itemView.findViewById<View>(R.id.item_container)
    }

    private var item: TrackUiModel? = null
    private var selectedItem: TrackUiModel? = null
    private var isFocused: Boolean = false

    private var isItemEnabled: Boolean = true

    /**
     * Set when the entry text replaces the description; the focus listener restores the normal
     * text the first time focus leaves while this is true.
     */
    private var isEntryAnnouncementApplied: Boolean = false

    fun isSelected() = item != null && item == selectedItem

    fun bind(
        item: TrackUiModel,
        selectedItem: TrackUiModel?,
        trackType: Track.Type,
        position: Int,
        totalSize: Int,
        isEntryAnnouncement: Boolean = false,
        onClick: (TrackUiModel) -> Unit,
        styling: StylingOverrides.Text? = null,
        isItemEnabled: Boolean = true,
    ) {
        title.text = item.label
        boldTitle.text = item.label
        // Styling overrides go only to the regular title, not to the bold copy.
        styling?.let(title::applyStylingOverrides)

        this.item = item
        this.selectedItem = selectedItem
        this.isItemEnabled = isItemEnabled

        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // when selection moves.
        selectedImage.visibility =
            if (item.equals(selectedItem)) View.VISIBLE else View.INVISIBLE

        selectionLayout?.let {
            it.isEnabled = isItemEnabled
        }

        selectionLayout?.let {
            it.isFocusable = isItemEnabled
        }

        updateTextStyle()

        // On TV the whole row carries the description, elsewhere the visible title does
        val focusListeningView = if (itemView.context.isTelevision()) {
            selectionLayout
        } else if (title.visibility == View.VISIBLE) {
            title
        } else {
            boldTitle
        }

        focusListeningView?.apply {
            contentDescription = if (isEntryAnnouncement) {
                isEntryAnnouncementApplied = true
                getTrackSelectionEntryAnnouncement(item, position, totalSize)
            } else {
                getItemContentDescription(trackType, item, position, totalSize)
            }
        }

        // Selected or disabled rows lose their listener and become unclickable, so only enabled,
        // unselected rows can call onClick.
        if (isItemEnabled && !isSelected()) {
            selectionLayout?.isClickable = true
            selectionLayout?.setOnClickListener {
                onClick(item)
                // This compares against the selectedItem passed to bind, not against the field.
                if (item != selectedItem)
                    announceSelection(it, trackType, item)
            }
        } else {
            selectionLayout?.setOnClickListener(null)
            selectionLayout?.isClickable = false
        }

        handleFocusChange(focusListeningView, trackType, totalSize)
    }

    fun requestFocus() {
        // Focus is requested FOCUS_REQUEST_DELAY_MS (200 ms) later on the item view's message
        // queue, not at once.
        itemView.postDelayed({ itemView.requestFocusIfTV() }, FOCUS_REQUEST_DELAY_MS)
    }

    fun setEntryAnnouncementDescription(item: TrackUiModel, position: Int, totalSize: Int) {
        isEntryAnnouncementApplied = true
        // Only selectionLayout gets the text here, while bind may put it on a title view when the
        // device is not a TV.
        selectionLayout?.let {
            it.contentDescription = getTrackSelectionEntryAnnouncement(item, position, totalSize)
        }
    }

    private fun handleFocusChange(
        viewToSetContentDescription: View?,
        trackType: Track.Type,
        totalSize: Int,
    ) {
        // Assigning replaces the listener from any earlier bind, so the closure uses this bind's
        // view, track type and size.
        itemView.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                isFocused = hasFocus
                updateTextStyle()

                // Losing focus after an entry announcement switches back to the normal
                // description, built with the holder's position at that moment.
                if (!hasFocus && isEntryAnnouncementApplied) {
                    viewToSetContentDescription?.contentDescription =
                        getItemContentDescription(trackType, item, position, totalSize)
                    isEntryAnnouncementApplied = false
                } else if (hasFocus) {
                    // On each focus gain, the item view's accessibility node copies the chosen
                    // view's current description, so the row reads that text even when a child
                    // view holds it.
                    ViewCompat.setAccessibilityDelegate(
                        itemView,
                        object : AccessibilityDelegateCompat() {
                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfoCompat,
                            ) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                info.unwrap().contentDescription =
                                    viewToSetContentDescription?.contentDescription
                            }
                        }
                    )
                }
            }
    }

    private fun getItemContentDescription(
        trackType: Track.Type,
        item: TrackUiModel?,
        position: Int,
        totalSize: Int,
    ): String {
        val name = item?.label
        // For example, position 0 in a list of 3 gives current 1, passed with a total of 3 after
        // the name and the suffix.
        val current = position + 1
        val selectedSuffix: String
        if (isSelected()) {
            selectedSuffix = itemView.context.getString(R.string.psdk_beam_tso_track_selection_suffix)
        } else {
            selectedSuffix = itemView.context.getString(R.string.psdk_beam_tso_track_not_selected_suffix)
        }

        val formatStringId = when (trackType) {
            Track.Type.AUDIO -> R.string.psdk_beam_tso_audio_track_selection_text
            Track.Type.CAPTION -> R.string.psdk_beam_tso_subtitle_track_selection_text
        }
        val itemDescription = itemView.context.getString(
            formatStringId,
            name,
            selectedSuffix,
            current,
            totalSize
        )
        // A disabled row gets the disabled prefix and a comma before the rest of its description.
        val disabled = if (!isItemEnabled) {
            val trackDisabledPrefix =
                itemView.context.getString(R.string.psdk_beam_tso_track_disabled_prefix)
            "$trackDisabledPrefix, $itemDescription"
        } else {
            itemDescription
        }
        return disabled
    }

    private fun updateTextStyle() {
        // Bold stays visible while the row is selected even if it is not focused.
        if (isSelected() || isFocused) {
            title.visibility = View.INVISIBLE
            boldTitle.visibility = View.VISIBLE
        } else {
            title.visibility = View.VISIBLE
            boldTitle.visibility = View.INVISIBLE
        }
    }

    private fun getTrackSelectionEntryAnnouncement(
        item: TrackUiModel?,
        position: Int,
        totalSize: Int,
    ): String {
        return itemView.context.getString(
            R.string.psdk_beam_tso_track_selection_popup_launch_text,
            item?.label,
            position + 1,
            totalSize
        )
    }

    private fun announceSelection(
        selectionLayout: View,
        trackType: Track.Type,
        selectedItem: TrackUiModel?
    ) {
        // The resource is chosen by track type; the when covers both AUDIO and CAPTION, and the
        // label is then put into that string.
        val announcementString = when (trackType) {
            Track.Type.AUDIO -> R.string.psdk_beam_tso_select_action_audio
            Track.Type.CAPTION -> R.string.psdk_beam_tso_select_action_subtitle
        }.let {
            selectionLayout.context.getString(it, selectedItem?.label)
        }

        selectionLayout.announceForAccessibility(announcementString)
    }

    companion object {
        const val FOCUS_REQUEST_DELAY_MS = 200L
    }
}
