/*
 * Exposes the manager's live up next lookup as a three-argument function value that returns its
 * ContentMetadata list unchanged.
 */
package tv.milevex.videolib

import com.veltavo.player.common.models.ContentMetadata

internal class LiveUpNextContentMetadataFunction(private val receiver: PlayerSDKPlayerManager) : (String, Boolean, String?) -> List<ContentMetadata> {
    override fun invoke(p1: String, p2: Boolean, p3: String?): List<ContentMetadata> = receiver.fetchLiveUpNextContentMetadata(p1, p2, p3)
}
