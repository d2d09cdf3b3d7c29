/*
 * Maps one input to a result by kind, with no bound operand. Each case casts the input to the type
 * its helper needs and forwards it, so a wrong input type fails with a ClassCastException. Kind 6
 * returns wv.j0_2.a, while every other case returns whatever its helper produces.
 */
package core.dispatch

import app.factories.SchemaNameFactory
import app.factories.SchemaScopeFactory
import app.factories.SchemaValueFactory
import app.jalrivio.ListSerializerSupplier
import app.jalrivio.SerializerSupplier
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.observables.mapContentMetadataToRequest
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.freewheel.videoview.module.isNotPlay
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl
import com.veltavo.adtech.permutive.module.getLongValue
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayInteractionEvent
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.isPlayingPair
import com.veltavo.adtech.sdk.pir.sonic.configureJsonBuilder
import com.veltavo.player.ui.common.util.ImageManager

/** Single-argument function whose behaviour is selected by [kind]. */
class FunctionDispatcher(val kind: Int) : lw.l_2<Any?, Any?> {
    /**
     * Kinds 0 through 7 are listed. Kind 8 and above, or any negative kind, builds an ad click
     * from a ServerSideAdOverlayInteractionEvent.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> configureJsonBuilder(input as g00.e_2)
        1 -> mapContentMetadataToRequest(input as PlayerAdapterEvent.ContentMetadataRequested)
        2 -> isNotPlay(input as PlaybackEvent)
        // Kinds 3 and 5 both take a Throwable but send it to different handlers.
        3 -> NielsenRepositoryImpl.logRetryError(input as Throwable)
        4 -> isPlayingPair(input as wv.r_2<*, *>)
        5 -> ImageManager.ignoreError(input as Throwable)
        // Registers five names on the builder in this order, each wrapping a supplier or factory
        // created with its own kind, then returns wv.j0_2.a instead of the builder.
        6 -> { val it = input as d00.a_2; d00.a_2.a(it, "JsonPrimitive", g00.m_2(SerializerSupplier(6))); d00.a_2.a(it, "JsonNull", g00.m_2(ListSerializerSupplier(4))); d00.a_2.a(it, "JsonLiteral", g00.m_2(SchemaValueFactory(5))); d00.a_2.a(it, "JsonObject", g00.m_2(SchemaNameFactory(6))); d00.a_2.a(it, "JsonArray", g00.m_2(SchemaScopeFactory(7))); wv.j0_2.a }
        7 -> getLongValue(input as wv.r_2<*, *>)
        else -> PlayerAdapter.createAdClick(input as ServerSideAdOverlayInteractionEvent)
    }
}
