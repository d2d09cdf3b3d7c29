/*
 * A second consumer dispatcher keyed by kind. Kind 0 stores fetched lookalike data into the
 * repository property, kinds 1 to 7 forward the value to static helpers on ad, cast, player and
 * overlay classes, and every other kind logs an engine-created message.
 * LookalikeDataRepository.getLookalikesAndPersist uses kind 0 as the success hook of its API
 * single, which is how fetched data gets persisted.
 */
package app.lookalike

import com.veltavo.adtech.nielsen.dcr.repository.NielsenMultiplexFunction
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.adtech.verizon.ping.module.PingPayloadMapper
import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.castsender.CastTrackControls
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.VideoStartupTimeLogUtil
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.overlay.beam.upnext.ContentTimeHandler
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import engine.EngineCreatedMessage
import engine.StateSyncManager
import engine.SyncEngine
import functions.ValueConsumer

class EventConsumer2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : ValueConsumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            // LookalikeDataSupplier reads this same property back and falls back to EMPTY when it
            // holds null.
            0 -> (target as LookalikeDataRepository).repository.store(t as LookalikeData)
            1 -> NielsenRepositoryImpl.invokeRetryObserver(target as NielsenMultiplexFunction, t)
            2 -> PingModule.acceptPingResponse(target as PingPayloadMapper, t)
            3 -> CastEventsCoordinator.invokeFunction2(target as Function1<*, *>, t)
            4 -> CastTrackControls.invokeTextTracksCallback(target as NielsenMultiplexFunction, t)
            5 -> ExoPlayerWrapper.dispatchVideoViewSizeEvent(target as NielsenMultiplexFunction, t)
            6 -> VideoStartupTimeLogUtil.accept(target as NielsenMultiplexFunction, t)
            7 -> UpNextOverlayViewModel.acceptVideoAboutToEndPosition(target as ContentTimeHandler, t)
            else -> {
                val manager = target as StateSyncManager
                // The value is cast only to check its type and none of its data goes into the log
                // line, so a value that is not a SyncEngine throws before anything is logged.
                t as SyncEngine
                manager.logger.log(EngineCreatedMessage.INSTANCE)
            }
        }
    }
}
