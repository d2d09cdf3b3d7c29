/*
 * Serves up-next metadata from an in-memory map that callers fill through
 * setUpNextContentMetadata, kept in insertion order by content id. Each lookup may evict the
 * oldest entry. When only the requested entry remains, the lookup invokes the callback so the
 * caller can store metadata for what follows.
 */
package tv.milevex.videolib.upnext

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import io.reactivex.rxjava3.core.Single
import java.util.LinkedHashMap

class UpNextContentMetadataFetcherImpl(var fetchNextUpContentMetadataCallback: (contentId: String) -> Unit) : UpNextContentMetadataFetcher {

    private val MAX_METADATA_MAPSIZE: Int = 2
    /**
     * The constructor argument is only an initial capacity, so nothing here caps the entries. Only
     * lookups evict.
     */
    private var upNextMetadataMap: LinkedHashMap<String, ContentMetadata> = LinkedHashMap(MAX_METADATA_MAPSIZE)

    override fun getNextContentMetadata(currentContentMetadata: ContentMetadata): Single<ContentMetadata> {
        return getUpNextContentMetadata(currentContentMetadata.id)
    }

    override fun getNextContentMetadata(currentContentId: String): Single<ContentMetadata> {
        return getUpNextContentMetadata(currentContentId)
    }

    override fun getNextContentMetadataList(contentMetadata: ContentMetadata): Single<List<ContentMetadata>> {
        return super.getNextContentMetadataList(contentMetadata)
    }

    private fun getUpNextContentMetadata(currentContentId: String): Single<ContentMetadata> {
        var contentMetadata: ContentMetadata? = null
        if (upNextMetadataMap!!.containsKey(currentContentId)) {
            contentMetadata = upNextMetadataMap!!.get(currentContentId)
        }

        //remove older metadata in the hashmap
        if (upNextMetadataMap.size > 1) {
            // Eviction runs after the lookup, so a found entry is already held. Example: with keys
            // A then B, requesting B removes A, leaves one entry and triggers the callback with
            // B's metadata id. Requesting A removes nothing and skips the callback.
            val keyString: String = upNextMetadataMap!!.entries.iterator().next().key
            if (keyString != currentContentId) {
                upNextMetadataMap.remove(keyString)
            }
        }

        if (contentMetadata !== null) {
            //if hashmap's size is 1, fetch next up metadata.
            if (upNextMetadataMap.size == 1) {
                // This fires synchronously during the call, not when the returned Single is
                // subscribed.
                fetchNextUpContentMetadataCallback!!.invoke(contentMetadata.id)
            }
            return Single.just(contentMetadata)
        }
        return Single.error(Exception("null upNext metadata"))
    }

    fun setUpNextContentMetadata(editIdForUpNext: String, upNextMetadata: ContentMetadata) {
        val upNextMetadataId: String = editIdForUpNext!!
        // An existing key is never overwritten, so the first metadata stored for an id wins.
        if (!upNextMetadataMap!!.containsKey(upNextMetadataId)) {
            upNextMetadataMap!!.set(upNextMetadataId, upNextMetadata)
        }
    }


}
