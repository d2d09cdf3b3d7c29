package com.ralranex.player.overlay.beam.contentdiscovery

import androidx.lifecycle.LiveData as s_2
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
        val discoverableContentTabs: s_2<List<ContentTab>>
        val contentView: s_2<android.view.View>
        val tabContentView: s_2<android.view.View>
        val selectedTabId: s_2<String>
    }

    interface ViewActionDelegate {
        fun onDismissButtonClicked()
        /**
         * The tab id is nullable, so implementations must handle a selection that carries no id.
         */
        fun onContentTabSelected(tabId: String?)
    }

    interface View {
        fun initContentDiscoveryOverlayView(
            dataBindings: DataBindings,
            viewActionDelegate: ViewActionDelegate
        )
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
        /**
         * Receives the bindings again so observers added during initContentDiscoveryOverlayView
         * can be detached from them.
         */
        fun removeObservers(dataBindings: DataBindings)
    }
}
