/*
 * Sends one argument to one of ten conversions chosen by kind, casting it to the type that
 * conversion expects. Most branches forward to one external call. Kind 7 instead rebuilds a
 * Dimensions value from a three-element list by decoding each element with its codec from
 * CodecRegistry.
 */
package app.mapping2

import codec.CodecRegistry
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.kantar.module.KantarShouldTrackStream
import com.veltavo.adtech.sdk.bolt.pir.a
import com.veltavo.adtech.sdk.openmeasurement.repository.OpenMeasurementRepositoryImpl
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.di.l
import com.ralranex.beam.libs.instrumentationsdk.api.shared.JsonUtils
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.dynamic.deserializer.GmssJsonDeserializer
import com.ralranex.player.bolt.pir.core.BoltPlaybackInfoResolver
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel
import errors.ErrorInfo
import modules.ModuleConfig
import retrofit2.Response
import style.Dimensions

class MappingFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        // Any kind outside 0 to 8 falls to the last branch, which expects an ErrorInfo.
        return when (kind) {
            0 -> {
                // Each branch throws a ClassCastException when param does not have the type its
                // kind expects.
                OpenMeasurementRepositoryImpl.a(param as Response<*>)
            }
            1 -> {
                GmssJsonDeserializer.a(param as ErrorInfo)
            }
            2 -> {
                a(param as ErrorInfo)
            }
            3 -> {
                CastEventObserverImpl.P(param as Boolean)
            }
            4 -> {
                BoltPlaybackInfoResolver.b(param as ErrorInfo)
            }
            5 -> {
                PlayerDebugOverlayViewModel.o(param as PlayerUIEvent)
            }
            6 -> {
                l(param as ModuleConfig)
            }
            7 -> {
                // Restores the three saved parts in list order; a missing part fails
                val tuple = param as List<*>
                // Index 0 is decoded as the ratio, 1 as the extent and 2 as the scale, so the
                // saved list must keep that order.
                val ratio = tuple[0]?.let {
                    CodecRegistry.ratioCodec.decoder.invoke(it) as Dimensions.Ratio
                }!!
                val extent = tuple[1]?.let {
                    CodecRegistry.extentCodec.decoder.invoke(it) as Dimensions.Extent
                }!!
                val drawableScale = tuple[2]?.let {
                    CodecRegistry.indexValueCodec.decoder.invoke(it) as Dimensions.IndexValue
                }!!
                // Named arguments tie each decoded part to its field even though the constructor's
                // order, extent then ratio, differs from the list's order.
                Dimensions(
                    extent = extent,
                    ratio = ratio,
                    drawableScale = drawableScale
                )
            }
            8 -> {
                KantarShouldTrackStream.a(param as ConsentManagementMetadata)
            }
            else -> {
                JsonUtils.a(param as ErrorInfo)
            }
        }
    }
}
