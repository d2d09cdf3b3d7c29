/*
 * Bundles one-, two- and four-argument mappers, a predicate, a listener callback and a
 * device-value provider into one class keyed by an int kind. Each method except value() casts
 * target to the type it needs. value() ignores target and reads the device's codec list instead.
 * Only the one- and two-argument apply methods branch on kind. The a, invoke and test methods
 * expect one target type whatever the kind.
 */
package app.adapters

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.veltavo.adtech.core.coordinator.observables.TimelineStateFunction
import com.veltavo.adtech.core.coordinator.observables.combineTimelineState
import com.veltavo.adtech.kantar.module.KantarEventBuilderUK
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadBuilderFunction
import com.veltavo.adtech.nielsen.dcr.module.invokePayloadFunction4
import com.veltavo.adtech.sdk.ad.ui.urlopener.webview.WebViewValueDispatcher
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineMapper
import com.veltavo.adtech.sdk.comscore.plugin.SeekState
import com.veltavo.adtech.sdk.comscore.plugin.scanSeekState
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin
import com.veltavo.adtech.sdk.pauseads.playerservices.PauseAdsPlayerEventsImpl
import com.veltavo.player.cast.CastEventObserverImpl
import com.permutive.android.config.api.model.SdkConfiguration
import com.ralranex.player.bolt.pir.core.AdvertInfoParamsManager
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge
import deviceinfo.DeviceValueProvider
import diagnostics.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import values.ValueResult

/**
 * Runs one of several callbacks against [target]; [kind] picks the one to run.
 */
class SwitchingFunctionAdapter(
    val kind: Int,
    val target: Any
) : v3.p_2.a_2<Any>, xu.c_2<Any, Any, Any>, xu.i<Any, Any, Any, Any, Any>, xu.p_2<Any>, xu.o_2<Any, Any>,
    DeviceValueProvider {

    override fun a(a: Any, b: Any, c: Any, d: Any): Any {
        // Ignores kind and passes all four arguments unchanged, with target as
        // NielsenPayloadBuilderFunction.
        return invokePayloadFunction4(target as NielsenPayloadBuilderFunction, a, b, c, d)
    }

    override fun apply(p1: Any): Any {
        // Kinds 5 to 9 each have their own mapper. Any other kind uses
        // KantarEventBuilderUK.mapResult with a WebViewValueDispatcher target.
        return when (kind) {
            5 -> PauseAdsPlayerEventsImpl.applyPlayerUiMapper(target as BrightLineMapper, p1)
            6 -> CastEventObserverImpl.bufferStartMapper(target as BrightLineMapper, p1)
            7 -> AdvertInfoParamsManager.applyMapper(target as BrightLineMapper, p1)
            8 -> ContentDiscoveryBridge.mapToPlayheadData(target as BrightLineMapper, p1)
            // Target is called directly as a function. The cast is unchecked, so a function
            // expecting another input type fails only when it gets p1.
            9 -> (target as Function1<SdkConfiguration, Int>).invoke(p1 as SdkConfiguration)
            else -> KantarEventBuilderUK.mapResult(target as WebViewValueDispatcher, p1)
        }
    }

    override fun invoke(p1: Any) {
        val audioAttributes = target as s3.b_2
        (p1 as s3.z_2.c_2).onAudioAttributesChanged(audioAttributes)
    }

    override fun test(killStreamResult: Any): Boolean {
        // Ignores kind, so every instance tests through applyBooleanFilter.
        return LinearAdTrackingPlugin.applyBooleanFilter(target as BrightLineMapper, killStreamResult)
    }

    // Lists every codec with its name and supported types.
    @Throws(JSONException::class)
    override fun value(): Any {
        val componentsArray = JSONArray()
        val codecInfos = ArrayList<MediaCodecInfo>().apply {
            // ALL_CODECS lists every codec on the device, not only the regular set, and the array
            // is copied into a list before the loop.
            addAll(MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.asList())
        }
        for (j in codecInfos.indices) {
            val obj = JSONObject()
            val codecInfo = codecInfos[j]
            val supportedTypes = codecInfo.supportedTypes
            obj.put("name", codecInfo.name)
            for (type in supportedTypes) {
                obj.put("supportedTypes", type)
            }
            // Each codec becomes one JSON object in componentsArray, in the order MediaCodecList
            // returns them.
            componentsArray.put(obj)
        }
        val msg = "Codec: $componentsArray"
        // The full JSON text is logged under the tag SoftwareInformation, and the same text is
        // then returned wrapped in a ValueResult.
        Logger.instance.log(4, "SoftwareInformation", msg)
        return ValueResult.of(componentsArray.toString())
    }

    override fun apply(p1: Any, p2: Any): Any {
        return when (kind) {
            // Kind 1 combines timeline state. Any other kind scans, with p1 cast to SeekState.
            1 -> combineTimelineState(target as TimelineStateFunction, p1, p2)
            else -> scanSeekState(target as TimelineStateFunction, p1 as SeekState, p2)
        }
    }
}
