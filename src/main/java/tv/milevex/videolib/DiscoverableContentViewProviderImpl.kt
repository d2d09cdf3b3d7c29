/*
 * Supplies the content discovery overlay with a single DiscoverableContentViewProxy, created at
 * construction and bound to the native player pointer. Every method forwards to that one view.
 */
package tv.milevex.videolib

import android.content.Context
import android.view.View
import com.veltavo.player.common.models.ContentMetadata
import com.ralranex.beam.BeamLogger
import com.ralranex.player.overlay.beam.contentdiscovery.DiscoverableContentViewProvider
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryContract
import io.reactivex.rxjava3.core.Single

internal class DiscoverableContentViewProviderImpl(
    val context: Context,
    val nativePlayerPointer: Long
) :
    DiscoverableContentViewProvider {

    private val discoverableContentView =
        DiscoverableContentViewProxy(context, null, 0, nativePlayerPointer, 4)

    /**
     * The metadata is only logged. The result depends solely on whether the proxy already has
     * content, and success hands back the same view instance each time.
     */
    override fun getView(contentMetadata: ContentMetadata): Single<View> {
        BeamLogger.delegate.i("ContentDiscovery: getView with metadata $contentMetadata")
        if (discoverableContentView.hasContent()) {
            return Single.just(discoverableContentView)
        } else {
            return Single.error(Exception("no content available"))
        }
    }

    fun dismiss() {
        BeamLogger.delegate.i("ContentDiscovery: dismiss ")
        discoverableContentView?.dismiss()
    }

    override fun setContentDiscoveryContract(contract: ContentDiscoveryContract) {
        BeamLogger.delegate.i("ContentDiscovery: setContentDiscoveryContract with contract $contract")
        discoverableContentView.setContentDiscoveryContract(contract)
    }

    /**
     * reset and dismiss act on the same proxy that getView returns, so a view that has already
     * been handed out is affected too.
     */
    fun reset() {
        discoverableContentView.reset()
    }
}
