/*
 * Routes one incoming value to a target chosen by kind. Kind 0 pushes lookalike data into the
 * repository's subject, kind 8 pushes query states into the engine's subject, kind 9 handles
 * storage errors, the default reports an error through the SDK core, and the remaining kinds
 * forward to static helpers on the imported classes. Both target and value are cast according to
 * kind, so a mismatched pair throws a ClassCastException when accept runs.
 */
package app.lookalike

import android.database.sqlite.SQLiteBlobTooBigException
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl
import com.veltavo.adtech.nielsen.dcr.repository.NielsenResponseMapper
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ServerSideAdOverlayViewModel
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ViewModelFunctionAdapter
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl
import com.veltavo.player.PlayerViewInitHandler
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.Timer
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailEventHandler
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlay
import engine.QueryEngine
import functions.ValueConsumer
import pairs.Pair2
import app.session.SdkCore
import storage.StorageErrorHandler

class ConsumerDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : ValueConsumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        when (kind) {
            // Subscribers of LookalikeDataRepository.value receive this emission, because that
            // property returns this same subject.
            0 -> (target as LookalikeDataRepository).lookalikeSubject.onNext(t as LookalikeData)
            1 -> NielsenRepositoryImpl.invokeEmmPingConsumer(target as NielsenResponseMapper, t)
            2 -> ServerSideAdOverlayViewModel.forwardOverlayEvent(target as ViewModelFunctionAdapter, t)
            3 -> OpenMeasurementAdapterImpl.notifyListener(target as ViewModelFunctionAdapter, t)
            4 -> PlayerViewInitHandler.invokeAction(target as ViewModelFunctionAdapter, t)
            5 -> ExoPlayerWrapper.dispatchVideoRendererEvent(target as Function1<*, *>, t)
            6 -> Timer.forwardTickEvent(target as ViewModelFunctionAdapter, t)
            7 -> ThumbnailOverlay.invokeConsumer(target as ThumbnailEventHandler, t)
            8 -> (target as QueryEngine).queryStatesSubject.onNext(t as Pair2<Any?, String?>)
            9 ->
                (target as StorageErrorHandler).let {
                    // The value must be a Throwable. Any Throwable other than
                    // SQLiteBlobTooBigException is dropped with no action.
                    val error = t as Throwable
                    // A blob too big to read means the stored rows are cleared in one transaction.
                    if (error is SQLiteBlobTooBigException) {
                        val tableInfo = it.dao
                        val db = tableInfo.database
                        // This check runs before the statement is acquired, so if it throws there
                        // is nothing to release.
                        db.checkThread()
                        val source = tableInfo.clearStatement
                        val connection = source.acquire()
                        db.beginTransaction()
                        // markSuccessful is reached only if executeUpdate returns. The finally
                        // block always ends the transaction first and then gives the statement
                        // back to its source.
                        try {
                            connection.executeUpdate()
                            db.markSuccessful()
                        } finally {
                            db.endTransaction()
                            source.release(connection)
                        }
                    }
            }
            10 -> EPGContentMetaDataUpdater.acceptNextContentMetadata(target as ViewModelFunctionAdapter, t)
            else ->
                (target as SdkCore).let {
                    val e = t as Throwable
                    // The error is not rethrown, so reporting it is the only handling this kind
                    // gets.
                    it.errorReporter().report("Error listening for reaction changes", e)
            }
        }
    }
}
