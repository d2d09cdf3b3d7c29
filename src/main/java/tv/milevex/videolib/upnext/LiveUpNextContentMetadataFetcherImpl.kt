/*
 * Adapts a caller-supplied lookup function to the player's up-next interface by wrapping each
 * lookup in an RxJava Single that runs the function when subscribed. Single-item requests pass
 * only the id, with no airing flag or playlist, and take the first result. List requests read the
 * id, airing flag and playlist from the metadata's extras.
 */
package tv.milevex.videolib.upnext

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import kotlin.coroutines.EmptyCoroutineContext
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class LiveUpNextContentMetadataFetcherImpl(var fetchNextUpContentMetadataCallback: (contentId: String, isAiring: Boolean, playlistId: String?) -> List<ContentMetadata>?) : UpNextContentMetadataFetcher {

    override fun getNextContentMetadata(currentContentMetadata: ContentMetadata): Single<ContentMetadata> {
        return getUpNextContentMetadata(currentContentMetadata.id)
    }

    override fun getNextContentMetadata(currentContentId: String): Single<ContentMetadata> {
        return getUpNextContentMetadata(currentContentId)
    }

    /**
     * An airing id in the extras takes precedence over the metadata id. With no extras, or no such
     * entry, the plain id is used.
     */
    private fun getContentId(currentContentMetadata: ContentMetadata): String = currentContentMetadata.extras?.get("AIRING_ID")?.toString() ?: currentContentMetadata.id

    private fun getPlaylistId(currentContentMetadata: ContentMetadata): String? = currentContentMetadata.extras?.get("CONTENT_PLAYLIST_ID_EXTRAS_KEY")?.toString()

    private fun isAiring(currentContentMetadata: ContentMetadata): Boolean = currentContentMetadata.extras?.containsKey("AIRING_ID") ?: false


    private fun getUpNextContentMetadata(currentContentId: String): Single<ContentMetadata> {

        // the callback runs inside a coroutine-backed single
        return rxSingle(EmptyCoroutineContext) {
          // A null list fails the Single through the non-null assertion, and an empty list fails
          // it through get(0).
          fetchNextUpContentMetadataCallback(currentContentId, false, null)!!.get(0)
                    ?: throw IllegalStateException(Error("null liveUpNext metadata").toString())
        }
    }

    private fun getUpNextContentMetadataList(contentId: String, isAiring: Boolean, playlistId: String?): Single<List<ContentMetadata>> {
        return rxSingle(EmptyCoroutineContext) {
            // Unlike the single-item path, the list is returned as given, including an empty one.
            // Only a null result becomes an error.
            fetchNextUpContentMetadataCallback(contentId, isAiring, playlistId)
                    ?: throw IllegalStateException(Error("null liveUpNext metadata").toString())
        }
    }

    override fun getNextContentMetadataList(currentContentMetadata: ContentMetadata): Single<List<ContentMetadata>> {
        return getUpNextContentMetadataList(getContentId(currentContentMetadata), isAiring(currentContentMetadata), getPlaylistId(currentContentMetadata))
    }

}
