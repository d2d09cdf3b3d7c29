/*
 * Shows a list of content tabs, where each row's root view gets a label, an accessibility
 * description, and click and focus callbacks that report the tab id. Two adapter fields, the text
 * styling overrides and the selected tab id, are read on every bind, so setting either one redraws
 * all rows. Rows are diffed by tab id first and then by full equality.
 */
package com.ralranex.player.overlays.beam.contentdiscovery.common.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.ralranex.player.overlay.beam.overlayuicommon.R
import com.ralranex.player.overlay.beam.overlayuicommon.databinding.PsdkBeamCdcItemDiscoverableContentTabBinding
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import androidx.core.content.ContextCompat as ContextUtils

/**
 * Shared [RecyclerView.Adapter] for content discovery. Provides click/focus callbacks and optional text styling overrides.
 */
class DiscoverableContentTabsAdapter(
    private val onItemClick: (tabContentId: String) -> Unit,
    private val onItemFocused: (tabContentId: String) -> Unit,
) : ListAdapter<ContentTab, DiscoverableContentTabsAdapter.ViewHolder>(DiffUtil()) {

    /**
     * Null until applyTabsTextStylingOverrides is called; while null, bind applies no styling.
     */
    private var tabsTextStylingOverrides: StylingOverrides.Text? = null

    /**
     * Null until onTabSelected is called; while null, bind leaves background and text color
     * untouched and the description uses the not-selected format.
     */
    private var selectedTabId: String? = null

    @SuppressLint("NotifyDataSetChanged")
    fun applyTabsTextStylingOverrides(textStylingOverrides: StylingOverrides.Text) {
        tabsTextStylingOverrides = textStylingOverrides
        // Every row reads this field during bind, so all rows must be rebound to pick it up.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onTabSelected(tabId: String) {
        selectedTabId = tabId
        // The old and the new selected rows both change, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PsdkBeamCdcItemDiscoverableContentTabBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: PsdkBeamCdcItemDiscoverableContentTabBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val tab = currentList[position]

            binding.root.apply {
                // Overrides are applied before the selection colors below, so those colors are set
                // after whatever the overrides set.
                tabsTextStylingOverrides?.let(this::applyStylingOverrides)
                text = tab.label
                contentDescription = getItemContentDescription(position)

                selectedTabId?.let {
                    if (tab.id == it) {
                        background = ContextUtils.getDrawable(
                            context,
                            R.drawable.psdk_beam_cdc_content_tab_selected_background
                        )
                        setTextColor(ContextUtils.getColor(context, R.color.psdk_beam_cdc_tab_selected_text_color))
                    } else {
                        // Clearing the background matters because a recycled view may still carry
                        // the selected background.
                        background = null
                        setTextColor(ContextUtils.getColor(context, R.color.psdk_beam_cdc_neutral_10))
                    }
                }

                // Listeners are replaced on every bind, so a recycled view reports the id of its
                // current tab.
                setOnClickListener { onItemClick(tab.id) }

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        onItemFocused(tab.id)
                    }
                }
            }
        }

        /**
         * Positions are 1-based in the text. For example, the third of five tabs yields 3 and 5.
         */
        private fun getItemContentDescription(position: Int): String {
            val item = currentList[position]
            selectedTabId?.let {
                val selectionSuffix = itemView.context.getString(
                    if (item.id == it) R.string.psdk_beam_cdc_selection_suffix
                    else R.string.psdk_beam_cdc_unselection_suffix
                )

                return itemView.context.getString(
                    R.string.psdk_beam_cdc_tab_item_selection_text,
                    item.label,
                    selectionSuffix,
                    position + 1,
                    currentList.size
                )
            }

            return itemView.context.getString(
                R.string.psdk_beam_cdc_tab_item_not_selection_text, item.label, position + 1, currentList.size
            )
        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<ContentTab>() {
        override fun areItemsTheSame(oldItem: ContentTab, newItem: ContentTab): Boolean {
            // Tabs with the same id count as one item, even if their label changes.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ContentTab, newItem: ContentTab): Boolean {
            // A content change uses ContentTab equality and triggers a rebind of that row.
            return oldItem == newItem
        }
    }
}
