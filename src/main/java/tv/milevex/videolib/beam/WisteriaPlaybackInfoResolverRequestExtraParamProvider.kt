/*
 * Supplies the extra parameter for playback info resolver requests: the current ad tech SDK's
 * serialized ad parameters, or an empty string when no SDK is set.
 */
package tv.milevex.videolib.beam

import com.veltavo.player.common.models.StreamMode
import com.ralranex.player.bolt.pir.core.PlaybackInfoResolverRequestExtraParamProvider
import io.reactivex.rxjava3.core.Single
import tv.milevex.videolib.adtech.AdTechSDKManager

class WisteriaPlaybackInfoResolverRequestExtraParamProvider : PlaybackInfoResolverRequestExtraParamProvider {
    override fun getExtraParam(streamMode: StreamMode): Single<String> {
        return if (AdTechSDKManager.getCurrentAdTechSdk() != null) {
            AdTechSDKManager.getCurrentAdTechSdk()!!.boltPlaybackRequestAdParametersProvider.getSerializedBoltPlaybackRequestAdParameters()
        } else {
            // With no ad tech SDK, the Single still succeeds, emitting an empty string.
            Single.just("")
        }
    }
}
