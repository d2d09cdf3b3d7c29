/*
 * Declares a provider that asynchronously builds a tab's view from the tab id and the content
 * metadata.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.view.View
import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single

public interface DiscoverableContentTabViewProvider : ViewProvider {
    public fun getView(tabId: String, contentMetadata: ContentMetadata): Single<View>
}
