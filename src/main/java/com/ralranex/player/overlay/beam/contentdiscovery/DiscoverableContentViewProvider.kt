/*
 * Declares a provider that asynchronously builds the main content view from the content metadata.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.view.View
import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single

public interface DiscoverableContentViewProvider : ViewProvider {
    public fun getView(contentMetadata: ContentMetadata): Single<View>
}
