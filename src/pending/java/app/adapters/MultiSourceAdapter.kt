/*
 * Bundles callbacks of many kinds into one class keyed by an int kind and an untyped target. Only
 * apply and test branch on kind, and they cast target separately in each branch. a, c, d, e, g and
 * invoke each expect one target type whatever the kind. value() alone ignores target and reads
 * storage sizes from the platform. Inside apply, any kind not listed falls to the error-publishing
 * branch, which needs an ErrorPublisher target and a Boolean p1.
 */
package app.adapters

import app.adapters.h2_2
import android.os.Environment
import android.os.StatFs
import com.braze.models.cards.ICardListener
import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.comscore.module.ComscoreMediaFunction
import com.veltavo.adtech.comscore.module.invokeContentStateChanges
import com.veltavo.adtech.eventstreams.module.observables.MappingFunction
import com.veltavo.adtech.eventstreams.module.observables.invokeProgressFilter
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryFunction
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreMappingFunction
import com.veltavo.adtech.sdk.comscore.plugin.flattenIterable
import com.veltavo.adtech.sdk.gemius.GemiusPlugin
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SsaiPlaybackStateMapper
import com.veltavo.player.cast.CastEventObserverImpl
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.permutive.android.TriggersProviderImpl
import com.permutive.android.engine.model.LookalikeData
import com.ralranex.player.overlay.beam.error.ErrorOverlay
import deviceinfo.DeviceValueProvider
import engine.EngineRunner
import errordb.UnpublishedErrorsCallable
import errors.ErrorPublisher
import identity.UserIdentifier
import logging.RxLogging
import app.adapters.ActionAdapter
import app.lookalike.FetchResultHandler
import app.lookalike.LookalikeDataRepository
import app.lookalike.MultiFunctionDispatcher
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap

/**
 * Runs one of several callbacks against [target]; [kind] picks the one to run.
 */
class MultiSourceAdapter(
    val kind: Int,
    val target: Any
) : v3.p_2.a_2<Any>, xu.o_2<Any, Any>, cm.p_2<Any>, xu.p_2<Any>, tu.q_2<Any, Any>, ICardListener, r0.i,
    tu.y_2<Any, Any>, el.d_2<Any>, DeviceValueProvider {

    /**
     * Ignores kind. It wraps the identifier in a CallbackAdapter of kind 10 and passes it with
     * upstream to hv.m_2, returning that result.
     */
    override fun a(upstream: tu.t_2<Any>): tu.x<Any> {
        val identifier = target as UserIdentifier
        val callback = CallbackAdapter(10, identifier)
        return hv.m_2(upstream, callback)
    }

    override fun apply(p1: Any): Any {
        return when (kind) {
            1 -> {
                val repo = target as LookalikeDataRepository
                val lastEmittedData = p1 as LookalikeData
                // This is an identity check, not equals. Only the shared EMPTY_LOOKALIKE_DATA
                // instance counts as empty, so an equal but separate object takes the skip-one
                // path.
                val noResultsToEmit = lastEmittedData === LookalikeDataRepository.EMPTY_LOOKALIKE_DATA
                // With the empty instance, skip(0) lets the first session id start a fetch. With
                // real data, skip(1) drops the first session id, so only later ones start a fetch.
                val fetchOnStartupDebounce = if (noResultsToEmit) 0 else 1
                // switchMapSingle drops the fetch for an older session id once a newer one
                // arrives. startWith emits lastEmittedData before anything else.
                repo.sessionIdProvider.sessionIds()
                        .skip(fetchOnStartupDebounce.toLong())
                        .switchMapSingle(FetchResultHandler(repo, lastEmittedData))
                        .startWith(lastEmittedData)
            }
            3 -> TriggersProviderImpl.triggersFor(target as String, p1 as Map<*, *>)
            4 -> invokeContentStateChanges(target as ComscoreMediaFunction, p1)
            6 -> flattenIterable(target as ComscoreMappingFunction, p1)
            7 -> GemiusPlugin.mapRepositoryEvent(target as NielsenRepositoryFunction, p1)
            8 -> SSAIBeaconingPlugin.applyPlayheadValueMapper(target as SsaiPlaybackStateMapper, p1)
            9 -> CastEventObserverImpl.mapRepositoryResult(target as NielsenRepositoryFunction, p1)
            11 -> AdSkipModule.mapAdSkipEvent(target as ComscoreMediaFunction, p1)
            else -> {
                // Publishes the stored errors that are not published yet.
                val publisher = target as ErrorPublisher
                // false returns cv.j_2.a without touching the database. true builds the query
                // chain below.
                when (p1 as Boolean) {
                    false -> cv.j_2.a
                    true -> {
                        val dao = publisher.dao
                        // Selects only the rows whose published column is 0.
                        val query = j6.j_2.a(0, "\n        SELECT * FROM errors\n        WHERE published = 0\n        ")
                        // Passes the table name "errors" along with the database and the callable
                        // that runs the query.
                        val unpublishedErrors = j6.p_2.a(dao.database, true, arrayOf("errors"), UnpublishedErrorsCallable(dao, query))
                        // Each step takes the previous step's result as its first argument. The
                        // ActionAdapter, the logger and the final CallbackAdapter all get the same
                        // publisher.
                        val doOnEachErrors = dv.g_2(unpublishedErrors, zu.a_2.d, ActionAdapter(9, publisher))
                        val mappedErrors = dv.e0_2(doOnEachErrors, b6.r2_2(3))
                        val nonEmptyErrors = dv.l_2(mappedErrors, androidx.media3.exoplayer.mediacodec.k())
                        RxLogging.logHeaderOnSuccess(nonEmptyErrors, publisher.logger, "Attempting to publish errors")
                                .f(CallbackAdapter(9, publisher))
                    }
                }
            }
        }
    }

    /**
     * MultiFunctionDispatcher of kind 12 maps each upstream item to a Single. flatMapSingle
     * subscribes to these concurrently, so results can arrive out of item order.
     */
    override fun c(upstream: tu.l_2<Any>): tu.l_2<Any> {
        val runner = target as EngineRunner
        return upstream.flatMapSingle(MultiFunctionDispatcher(12, runner))
    }

    override fun d(scope: el.w): Any {
        return RemoteConfigRegistrar.a(target as el.v_2, scope)
    }

    /**
     * For a declared type EnumMap<Color, String>, the first type argument is the Color class, and
     * the map is built with that class as its key type.
     */
    override fun e(): Any {
        val type = target as Type
        // A raw EnumMap is not a ParameterizedType, so it throws am.p_2 with the type in the
        // message.
        if (type !is ParameterizedType) {
            throw am.p_2("Invalid EnumMap type: $type")
        }
        val keyType = type.actualTypeArguments[0]
        // A wildcard or type variable in the key position is not a Class, so it gets the same
        // error.
        if (keyType !is Class<*>) {
            throw am.p_2("Invalid EnumMap type: $type")
        }
        // The key class is only known at runtime; the enum named here only satisfies the compiler.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Thread.State, Any>(keyType as Class<Thread.State>)
    }

    override fun g(p1: Double): Double {
        // Ignores kind and hands target, as r0.p_2, to r0.e_2.d together with p1.
        val transferParameters = target as r0.p_2
        return r0.e_2.d(transferParameters, p1)
    }

    override fun invoke(p1: Any) {
        // Sends target's i.d to the listener p1 through onTracksChanged.
        val playbackInfo = target as h2_2
        (p1 as s3.z_2.c_2).onTracksChanged(playbackInfo.i.d)
    }

    override fun test(p1: Any): Boolean {
        return when (kind) {
            // Kind 5 uses invokeProgressFilter. Every other kind uses ErrorOverlay.testPredicate,
            // so target must match the type of the branch taken.
            5 -> invokeProgressFilter(target as MappingFunction, p1)
            else -> ErrorOverlay.testPredicate(target as NielsenRepositoryFunction, p1)
        }
    }

    // Available and total bytes of internal storage, then of removable external storage if present.
    override fun value(): Any {
        // The list holds two entries, or four when external storage is removable, and the internal
        // pair always comes first.
        val sizes = ArrayList<Long>()
        run {
            val internalStorage = Environment.getDataDirectory()
            val stat = StatFs(internalStorage.getPath())
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            // Each size is a Long count of blocks times the block size: 1,000,000 free blocks of
            // 4,096 bytes give 4,096,000,000.
            sizes.add(availableBlocks * blockSize)
            sizes.add(totalBlocks * blockSize)
        }
        run {
            // Non-removable external storage adds nothing to the list.
            if (Environment.isExternalStorageRemovable()) {
                val sdCard = Environment.getExternalStorageDirectory()
                val stat = StatFs(sdCard.getPath())
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                val totalBlocks = stat.blockCountLong
                sizes.add(availableBlocks * blockSize)
                sizes.add(totalBlocks * blockSize)
            }
        }
        return sizes
    }
}
