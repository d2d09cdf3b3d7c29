/*
 * Groups the interfaces that join the overlay's view model, view and message sources. The view is
 * set up with data bindings, whose live data carries the tab list, the content and tab content
 * views and the selected tab id, together with an action delegate for dismiss and tab-selection
 * clicks; removeObservers takes the same bindings so the view can detach from them.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import androidx.lifecycle.LiveData
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab

interface ContentDiscoveryOverlayContract {
    interface ViewModel {
        fun release()
    }

    interface OverlayMessageDelegate {
        fun onVisibilityRequested()
        fun onContentMetadataUpdated(contentMetadata: ContentMetadata)
        fun onContentTabListUpdated(contentTabs: List<ContentTab>)
    }

    interface DataBindings {
        val discoverableContentTabs: LiveData<List<ContentTab>>
        val contentView: LiveData<android.view.View>
        val tabContentView: LiveData<android.view.View>
        val selectedTabId: LiveData<String>
    }

    interface ViewActionDelegate {
        fun onDismissButtonClicked()
        fun onContentTabSelected(tabId: String?)
    }

    interface View {
        fun initContentDiscoveryOverlayView(
            dataBindings: DataBindings,
            viewActionDelegate: ViewActionDelegate
        )
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
        fun removeObservers(dataBindings: DataBindings)
    }
}
