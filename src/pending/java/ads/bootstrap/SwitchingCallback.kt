/*
 * Acts as one callback object whose behaviour is picked by kind, implementing map, combine,
 * predicate, task-completion, controller-task and value-source interfaces. Each method switches on
 * kind and casts target to the helper that kind expects, so pairing a kind with the wrong target
 * fails with ClassCastException. Most branches forward to an external mapper or filter. Kinds 8
 * and 12 build network completables for state sync and error reporting. The default apply branch
 * starts the SDK: it opens PermutiveDb, trims stored events, wires SdkDependencies and returns one
 * merged completable for the start-up work.
 */
package ads.bootstrap

import analyticssdk.DisabledAction
import analyticssdk.FinishStartAction
import app.session.SdkCore
import analyticssdk.SdkDependencies
import analyticssdk.StartAction
import analyticssdk.StartedState

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.media3.exoplayer.mediacodec.u
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import sdk.app.jy_2

import collectsupport.ImmutableItemList

import com.veltavo.adtech.adsparx.module.MediaStateMapper
import com.veltavo.adtech.common.IndexedConsumer
import com.veltavo.adtech.comscore.module.SharedMapper
import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt
import com.veltavo.adtech.eventstreams.module.observables.BuildStreamStartEventsObservableKt
import com.veltavo.adtech.eventstreams.module.observables.StreamStartMapper
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewRepositoryImpl
import com.veltavo.adtech.nielsen.dcr.repository.SharedFilter
import com.veltavo.adtech.permutive.module.BuildPermutiveEventObservableKt
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ErrorLoggingConsumer
import com.veltavo.adtech.sdk.brightline.viewmodel.EventConsumer
import com.veltavo.adtech.sdk.brightline.viewmodel.UpdateConsumer
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.compat.rangesignaling.ObserveCompatRangeChangesKt
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.comscore.plugin.SharedCombiner
import com.veltavo.player.cast.CastErrorHandler
import com.veltavo.player.cast.SegmentConsumer
import com.google.android.gms.tasks.Task
import com.permutive.android.TriggersProviderImpl
import com.permutive.android.common.room.PermutiveDb
import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.errorreporting.api.ErrorApi
import com.permutive.android.errorreporting.api.model.ReportErrorBody
import com.permutive.android.state.api.model.StateBody
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin

import completableops.ActionCompletable
import completableops.CompletableAsSingle
import completableops.CreatedCompletable
import completableops.ErrorSwallowingCompletable
import completableops.PeekCompletable
import completableops.SingleToCompletable

import errorlogging.ErrorConsumer
import errorreporting.ErrorReporter
import errorreporting.ReportCompletionAction
import errorreporting.ReportResultHandler
import errorstore.ErrorEntity
import events.TimestampCombiner
import eventstore.EventDaoImplementation
import filtering.IndexedPredicate
import functional.BiCondition
import functional.CombineFunction
import functional.Condition
import functional.MapFunction
import internalfunctions.FunctionDefaults

import j6.s_2

import java.util.HashMap
import java.util.HashSet
import java.util.TreeMap

import kotlin.jvm.internal.Intrinsics

import legacystate.LegacyStateSynchroniser
import legacystate.SyncCompletionAction
import legacystate.SyncErrorMessage
import lifecycle.ApplicationCallbacks
import lifecycle.PauseAction
import lifecycle.ResumeAction
import mediaitems.MediaEntry

import n.b_2

import objectsupport.FilterPredicate
import observablesext.ObservableCombinations
import optional.EmptyValue
import optional.OptionalValue
import persistence.ImpressionsRepositoryImpl
import reactivecore.CompletableStream
import reactivecore.ObservableStream

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import taskcallbacks.TaskCompletionListener
import unnamed.ConfigFieldMapper
import unnamed.ConfigMapper
import valuesupport.DeviceContextHolder
import valuesupport.ValueSource

/**
 * kind is fixed at construction and selects the branch in each switching method; target is the
 * receiver for that branch and is cast again on every call.
 */
class SwitchingCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : SessionCommandDispatcher.ControllerTask, MapFunction, CombineFunction, Condition, TaskCompletionListener,
    BiCondition, ValueSource {

    /**
     * Kind 4 combines comscore events through a SharedCombiner. Every other kind casts o to Long?
     * and combines it with o1 through a TimestampCombiner, so a non-Long first argument throws.
     */
    override fun apply(o: Any?, o1: Any?): Any? = when (kind) {
        4 -> BuildComscoreEventObservableKt.combineComscoreEvents(target as SharedCombiner, o, o1)
        else -> BuildPermutiveEventObservableKt.combineWithTimestamp(target as TimestampCombiner, o as Long?, o1)
    }

    /**
     * index is ignored; target must be a MediaEntry, which is wrapped as a one-element immutable
     * list and added for the given controller.
     */
    override fun run(
        session: SessionImplementation,
        controller: MediaSessionBase.ControllerDetails,
        index: Int
    ): Any? =
        session.addMediaItems(controller, ImmutableItemList.of(target as MediaEntry))

    /**
     * target must be a jy_2; the completed task is handed on together with it, unchanged.
     */
    override fun onComplete(task: Task<*>) {
        jy_2.a(
            target as jy_2, task
        )
    }

    /**
     * Kinds 5 and 6 have their own predicates. Any other kind falls through to the EPG event-start
     * filter and needs a SharedFilter target, including kinds meant only for apply.
     */
    override fun test(o: Any?): Boolean =
        when (kind) {
            5 -> CastErrorHandler.getMediaSessionConnector(target as SharedMapper, o)
            6 -> ProgressReportingPlugin.testProgressReporter(target as SharedFilter, o)
            else -> EPGContentMetaDataUpdater.filterEventStart(
                target as SharedFilter,
                o
            )
        }

    /**
     * Target must be a DeviceContextHolder. On API 26 and later the secure setting android_id is
     * read through its context's content resolver and returned as is, which may be null. Below API
     * 26 nothing is read and the fixed string "-1" is returned.
     */
    override fun value(): Any? {
        val holder = target as DeviceContextHolder
        return if (Build.VERSION.SDK_INT >= 26) {
            val contentResolver = holder.context.contentResolver
            Settings.Secure.getString(
                contentResolver,
                "android_id"
            )
        } else "-1"
    }

    /**
     * Kinds 1, 2, 3, 10 and 14 forward to a mapper, while 8 and 12 return a completable for a
     * network call. Any other kind, including 0, runs SDK start-up, so an unlisted kind meant for
     * another method lands there and fails on the Pair cast.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        1 -> BuildCoordinatorBrainKt.mapCoordinatorEvent(target as SharedMapper, o)
        2 -> BuildStreamStartEventsObservableKt.mapStreamStartEvent(target as StreamStartMapper, o)
        3 -> AdTechCompatPlugin.mapCompatEvent(target as SharedMapper, o)
        8 -> {
            val synchroniser = target as LegacyStateSynchroniser
            // The Triple is read in the order user id, legacy state, device id, but StateBody
            // takes device id before legacy state. The names, not the positions, decide what goes
            // where.
            val (userId, legacyState, deviceId) = o as Triple<*, *, *>
            // The API result is turned into a completable first, so the network error-handling
            // transformer is composed onto the completable form with its flag set to true.
            val synchronised = SingleToCompletable(
                synchroniser.api.synchroniseLegacyState(
                    StateBody(userId as String, deviceId as String, legacyState as String, 0L),
                    false
                )
            ).compose(synchroniser.networkErrorHandler.completableErrorHandling(true, SyncErrorMessage.instance))
            val onSynchronised = SyncCompletionAction(synchroniser, userId)
            // Only the first action slot of PeekCompletable carries SyncCompletionAction, bound to
            // this user id. The consumer and the other actions are the no-op defaults, and the
            // whole chain is wrapped in ErrorSwallowingCompletable.
            ErrorSwallowingCompletable(
                PeekCompletable(
                    synchronised,
                    FunctionDefaults.emptyConsumer,
                    onSynchronised,
                    FunctionDefaults.emptyAction,
                    FunctionDefaults.emptyAction
                )
            )
        }
        10 -> PlayerAdapter.mapMediaStateChanged(target as MediaStateMapper, o)
        12 -> {
            val reporter = target as ErrorReporter
            val error = o as ErrorEntity
            val errorApi: ErrorApi = reporter.api
            // Every field of the stored ErrorEntity is copied into the request body in the order
            // the ReportErrorBody constructor takes them.
            val report = errorApi.reportError(
                ReportErrorBody(
                    error.userId,
                    error.domain,
                    error.url,
                    error.referrer,
                    error.errorMessage,
                    error.stackTrace,
                    error.additionalDetails,
                    error.userAgent
                )
            )
            // The report completable is turned into a Single so that singleErrorHandling can be
            // composed on. It is then turned back into a completable, and ReportResultHandler
            // peeks at that handled stream.
            val reported = CompletableAsSingle<Any>(report).compose(reporter.networkErrorHandler.singleErrorHandling())
            val peeked = SingleToCompletable(reported).peek(ReportResultHandler(reporter, error))
            // ReportCompletionAction is bound to the same reporter and error entity and sits in
            // the first action slot, like SyncCompletionAction in kind 8.
            val onReported = ReportCompletionAction(reporter, error)
            ErrorSwallowingCompletable(
                PeekCompletable(
                    peeked,
                    FunctionDefaults.emptyConsumer,
                    onReported,
                    FunctionDefaults.emptyAction,
                    FunctionDefaults.emptyAction
                )
            )
        }
        14 -> VideoViewRepositoryImpl.mapVideoViewEvent(target as SharedMapper, o)
        else -> {
            // Room schema versions for the one migration registered below, which runs from 2 to 3.
            val endVersion = 3
            val startVersion = 2
            val sdk = target as SdkCore
            val context: Context? = sdk.context
            // o must be a Pair of an enabled flag and a nullable SdkConfiguration. A false flag
            // skips everything and yields DisabledAction. A true flag with a null configuration
            // throws NullPointerException at the !! below.
            val (enabled, config) = o as Pair<*, *>
            val isEnabled = enabled as Boolean
            val sdkConfig = config as SdkConfiguration?
            val completable: CompletableStream
            if (isEnabled) {
                val listener = sdk.triggerListener
                val loggerFactory = sdk.lifecycleMonitor
                val permutiveDbFilename: String? = Intrinsics.j(".db", sdkConfig!!.a)
                // Rejects a null, empty or whitespace-only name before any database state is
                // built; trimming drops every character at or below a space.
                if (permutiveDbFilename == null || permutiveDbFilename.trim { it <= ' ' }.isEmpty()) {
                    throw IllegalArgumentException(
                        "Cannot build a database with null or empty name. If you are trying to " +
                                "create an in memory database, use Room.inMemoryDatabaseBuilder"
                    )
                } else {
                    // Builds the Room database for PermutiveDb with a single 2 -> 3 migration
                    val builder = RoomDatabase.MigrationContainer()
                    // Room's migration map is keyed by start version and then by end version;
                    // after the steps below it holds {2: {3: PermutiveDb.i}}.
                    val migrations = HashMap<Int, TreeMap<Int, Migration>>()
                    builder.a = migrations
                    // Destructive fallback is allowed only from version 1. The loop below requires
                    // that no migration starts or ends at one of these versions, and 2 and 3 pass.
                    val fallbackVersions = HashSet<Int>(1)
                    fallbackVersions.add(1)
                    val migrationsList = arrayOf<Migration>(PermutiveDb.i)
                    val migrationVersions = HashSet<Int>()
                    migrationVersions.add(startVersion)
                    migrationVersions.add(endVersion)
                    val migration = migrationsList[0]
                    var targetMap = migrations[startVersion]
                    if (targetMap == null) {
                        targetMap = TreeMap()
                        migrations[startVersion] = targetMap
                    }
                    // A migration already registered for the same 2 to 3 step would be replaced,
                    // with a warning logged under the ROOM tag.
                    val existing = targetMap[endVersion]
                    if (existing != null) {
                        Log.w(
                            "ROOM",
                            "Overriding migration $existing with $migration"
                        )
                    }
                    targetMap[endVersion] = migration
                    // The null-context check comes after the migration map is built but before any
                    // database object is created.
                    if (context == null) {
                        throw IllegalArgumentException("Cannot provide null context for the database.")
                    } else {
                        for (version in migrationVersions) {
                            if (fallbackVersions.contains(version)) {
                                throw IllegalArgumentException(
                                    "Inconsistency detected. A Migration was supplied to " +
                                            "addMigration(Migration... migrations) that has a start " +
                                            "or end version equal to a start version supplied to " +
                                            "fallbackToDestructiveMigrationFrom(int... startVersions). " +
                                            "Start version: $version"
                                )
                            }
                        }
                        val factory = FrameworkSQLiteOpenHelperFactory()
                        val activityManager = context.getSystemService("activity") as ActivityManager?
                        val writeAheadLogging = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
                        // Write-ahead logging is used only when the activity manager is available
                        // and the device is not low-RAM. Otherwise, including when
                        // getSystemService returns null, the journal mode is TRUNCATE.
                        val journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
                            writeAheadLogging
                        } else {
                            RoomDatabase.JournalMode.TRUNCATE
                        }
                        val configuration = DatabaseConfiguration(
                            context, permutiveDbFilename,
                            factory, builder,
                            journalMode, fallbackVersions
                        )
                        // Room generates the implementation class as <Name>_Impl
                        val fullPackage = PermutiveDb::class.java.`package`.name
                        val name = PermutiveDb::class.java.canonicalName
                        // For a nested class Outer.Inner in package p, the canonical name
                        // p.Outer.Inner loses its "p." prefix and its dots become underscores,
                        // which gives p.Outer_Inner_Impl. With no package, the bare name is used.
                        val postPackageName = (if (fullPackage.isNotEmpty()) {
                            name.substring(fullPackage.length + 1)
                        } else {
                            name
                        }).replace('.', '_') + "_Impl"
                        // Each reflection failure is rethrown as RuntimeException naming
                        // PermutiveDb, so a missing generated class, an inaccessible constructor
                        // or a failed instantiation all stop start-up here.
                        val instance = try {
                            Class.forName(
                                if (fullPackage.isEmpty()) postPackageName else "$fullPackage.$postPackageName"
                            ).newInstance()
                        } catch (ex: ClassNotFoundException) {
                            throw RuntimeException(
                                "cannot find implementation for " +
                                        PermutiveDb::class.java.canonicalName
                                        + ". " + postPackageName + " does not exist"
                            )
                        } catch (ex: IllegalAccessException) {
                            throw RuntimeException(
                                "Cannot access the constructor" +
                                        PermutiveDb::class.java.canonicalName
                            )
                        } catch (ex: InstantiationException) {
                            throw RuntimeException(
                                "Failed to create an instance of " +
                                        PermutiveDb::class.java.canonicalName
                            )
                        }
                        val database = instance as RoomDatabase
                        // The open helper is built from the configuration and stored on the
                        // database. Write-ahead logging is then set on the helper and on
                        // database.f from the same walEnabled value, so the two agree.
                        val openHelper = database.createOpenHelper(configuration)
                        database.d = openHelper
                        val walEnabled = journalMode == writeAheadLogging
                        openHelper.setWriteAheadLoggingEnabled(walEnabled)
                        database.b = b_2.f
                        database.c = s_2()
                        database.f = walEnabled
                        val db = database as PermutiveDb
                        // When sdkConfig.C is set, stored events are capped at sdkConfig.g. With
                        // 1,200 stored and a cap of 1,000, the 200 oldest are deleted; at or below
                        // the cap nothing is deleted. The count and delete run between
                        // transactionDb.c() and h(), and f() runs in finally even if either
                        // throws.
                        if (sdkConfig.C) {
                            val dao = db.k() as EventDaoImplementation
                            val maxSize = sdkConfig.g
                            val transactionDb = dao.database
                            transactionDb.c()
                            try {
                                val count = dao.countEvents()
                                if (count > maxSize) {
                                    dao.deleteOldest(count - maxSize)
                                }
                                transactionDb.h()
                            } finally {
                                transactionDb.f()
                            }
                        }
                        val organisationId = sdkConfig.a
                        val moshi = sdk.moshi()
                        val impressionsRepository = ImpressionsRepositoryImpl(organisationId, context, moshi)
                        // The three Retrofit values come from retrofitBuilder called with 2, 3 and
                        // 1. The first two are built with a Moshi converter, and the third is
                        // passed on unbuilt as a builder.
                        val versionedRetrofit = sdk.retrofitBuilder(2)
                            .addConverterFactory(MoshiConverterFactory.create(sdk.moshi()))
                            .build()
                        val eventsRetrofit = sdk.retrofitBuilder(3)
                            .addConverterFactory(MoshiConverterFactory.create(sdk.moshi()))
                            .build()
                        val retrofitBuilder: Retrofit.Builder = sdk.retrofitBuilder(1)
                        val apiKey = sdk.apiKey
                        val applicationContext = sdk.context
                        val cdnRetrofit = sdk.cdnRetrofit.value as Retrofit
                        val metaData = sdk.moshi()
                        val activitiesBuilder = sdk.configRepository()
                        val storage = sdk.storage.value
                        val logger = sdk.logger.value
                        val identityStore = sdk.identityStore.value
                        val stateTracker = sdk.stateTracker
                        val integrations = sdk.integrations
                        val networkMonitor = sdk.networkMonitor()
                        val identityProvider = sdk.identityProvider.value
                        // errorLogger() is called twice, and each result fills its own constructor
                        // position in SdkDependencies.
                        val timeSupplier = sdk.errorLogger()
                        val permutivePersistenceTraitsDedication = sdk.errorLogger()
                        val syncLimit = sdkConfig.v
                        val metrics = sdk.metricsFactory.invoke(sdk.moshi())
                        val syncInterval = sdkConfig.D
                        val internalDependenciesImpl = SdkDependencies(
                            apiKey, applicationContext,
                            versionedRetrofit, eventsRetrofit, cdnRetrofit, retrofitBuilder,
                            metaData, activitiesBuilder, storage, logger, identityStore,
                            impressionsRepository, db, stateTracker, integrations, networkMonitor,
                            metrics, identityProvider, timeSupplier, permutivePersistenceTraitsDedication,
                            syncLimit, syncInterval
                        )
                        // dependencies is stored and the state tracker is moved to StartedState
                        // synchronously inside apply, before the returned completable is
                        // subscribed. The database work and event trimming above have likewise
                        // already run by then.
                        sdk.dependencies = OptionalValue.of(internalDependenciesImpl)
                        sdk.stateTracker.update(StartedState.instance)
                        // The context must be an Application; any other Context type throws
                        // ClassCastException here, after the dependencies have already been
                        // published.
                        val application = context as Application
                        val lifecycleCallbacks = ApplicationCallbacks(application, loggerFactory)
                        val startCompletable = ActionCompletable(StartAction(sdk, internalDependenciesImpl))
                        val registration = u(8, lifecycleCallbacks)
                        val callbacksCompletable = CreatedCompletable(registration)
                        val configProvider = loggerFactory.configProvider
                        // take(1) lets concat finish the configuration part after its first item
                        // and move on to lifecycleEvents. Without it, lifecycle events would wait
                        // for the configuration stream to complete. ignoreElements keeps only
                        // completion or error.
                        val configEvents = ObservableStream.concat(
                            configProvider.configuration().map(ConfigMapper(3)).take(1L).filter(FilterPredicate(3)),
                            loggerFactory.lifecycleEvents
                        ).doOnNext(IndexedConsumer(9, loggerFactory)).ignoreElements()
                        val memoryLevelSubject = loggerFactory.memoryLevelSubject
                        val trimMemoryLevels = configProvider.configuration().map(ConfigFieldMapper(2))
                        // Memory events pair the latest memory level with trim levels mapped from
                        // the configuration, so nothing reaches the filter until both sources have
                        // emitted.
                        val memoryEvents = ObservableCombinations.combineLatest(memoryLevelSubject, trimMemoryLevels)
                            .filter(IndexedPredicate(3))
                            .doOnNext(EventConsumer(6, loggerFactory)).ignoreElements()
                        val merged = CompletableStream.mergeArray(configEvents, memoryEvents)
                        val resumeAction = ResumeAction(loggerFactory)
                        // ResumeAction and PauseAction sit in different action slots of two nested
                        // PeekCompletable wrappers around the merged lifecycle streams; every
                        // other slot is a no-op default.
                        val resumed = PeekCompletable(
                            merged,
                            FunctionDefaults.emptyConsumer,
                            FunctionDefaults.emptyAction,
                            resumeAction,
                            FunctionDefaults.emptyAction
                        )
                        val pauseAction = PauseAction(loggerFactory)
                        val lifecycleCompletable = PeekCompletable(
                            resumed,
                            FunctionDefaults.emptyConsumer,
                            FunctionDefaults.emptyAction,
                            FunctionDefaults.emptyAction,
                            pauseAction
                        )
                        val triggersProvider = internalDependenciesImpl.triggersProvider
                        // Both trigger queries cast triggersProvider.value to
                        // TriggersProviderImpl, so another provider type throws
                        // ClassCastException. Each stream forwards items to the trigger listener,
                        // sends errors to a consumer bound to the sdk, and is wrapped in
                        // ErrorSwallowingCompletable.
                        val reactions = (triggersProvider.value as TriggersProviderImpl)
                            .`queryReactionsObservable$core_productionRelease`(EmptyValue.instance)
                            .doOnNext(UpdateConsumer(7, listener))
                            .doOnError(ErrorConsumer(11, sdk)).ignoreElements()
                        val reactionsCompletable = ErrorSwallowingCompletable(reactions)
                        val segments = (triggersProvider.value as TriggersProviderImpl)
                            .`querySegmentsObservable$core_productionRelease`()
                            .doOnNext(SegmentConsumer(10, listener))
                            .doOnError(ErrorLoggingConsumer(5, sdk)).ignoreElements()
                        val segmentsCompletable = ErrorSwallowingCompletable(segments)
                        val finishAction = FinishStartAction(sdk, internalDependenciesImpl)
                        // The six parts are merged, not concatenated. StartAction is first and
                        // FinishStartAction last in the array, with callback registration,
                        // lifecycle, reactions and segments between them.
                        completable = CompletableStream.mergeArray(
                            startCompletable,
                            callbacksCompletable,
                            lifecycleCompletable,
                            reactionsCompletable,
                            segmentsCompletable,
                            ActionCompletable(finishAction)
                        )
                    }
                }
            } else {
                // With the feature disabled, no database or dependencies are built and only
                // DisabledAction is returned.
                completable = ActionCompletable(DisabledAction(sdk))
            }
            completable
        }
    }

    /**
     * For every kind, target must be a SharedCombiner, and the two range values are passed to
     * compareRanges.
     */
    override fun test(o: Any?, o1: Any?): Boolean =
        ObserveCompatRangeChangesKt.compareRanges(target as SharedCombiner, o, o1)
}
