/*
 * Supplies AppMetadata built from three mutable properties, so a caller can change the bundle,
 * session id or GDPR flag between requests.
 */
package tv.milevex.videolib.beam

import com.ralranex.player.bolt.pir.core.AppMetadataProvider
import com.ralranex.player.bolt.pir.model.request.AppMetadata

class AppMetadataProviderImpl(
    var appBundle: String,
    var applicationSessionId: String,
    var enableGdpr: Boolean,
) : AppMetadataProvider {
    /**
     * Builds a new AppMetadata on each call, so it always reflects the current property values.
     */
    override fun getAppMetadata(): AppMetadata =
        AppMetadata(
            appBundle = appBundle,
            applicationSessionId = applicationSessionId,
            enableGdpr = enableGdpr,
        )
}
