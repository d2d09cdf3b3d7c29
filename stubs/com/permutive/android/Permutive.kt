// Stand-in for the audience-segmentation SDK's entry point (vendor SDK, not served by a registry),
// put together from the SDK's internals that are in the build: tracked events are kept in the
// SDK's Room database (EventDaoImpl, at most maxCachedEvents) and handed on in batches to the event
// server (EventStorage); aliases are kept in the aliases table and identified with the identify
// server (AliasSyncer, UserIdStore); the workspace's segment engine script (fetched once from the
// script server, run with Rhino) decides the user's segments from the user's kept events.
// The servers' base URLs are settings (apiBaseUrl, cdnBaseUrl) that runs and tests point at this machine.
package com.permutive.android

import android.content.Context
import androidx.room.Room
import app.alias.AliasSyncer
import app.alias.UserIdStore
import app.events2.EventStorage
import app.network.JsonCache
import app.network.PreferencesMigrator
import app.network.RepositoryProperty
import errorreporting.ErrorReporter
import com.permutive.android.common.model.RequestError
import com.permutive.android.common.room.PermutiveDb
import com.permutive.android.event.api.EventApi
import com.permutive.android.identify.api.IdentifyApi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import db.AliasDao
import entity.EventEntity
import event.TrackedEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.util.Date
import java.util.UUID
import kotlinx.serialization.json.Json
import logging.Logger
import metrics.MetricTrackerImpl
import model.AliasInfo
import network2.NetworkErrorHandler
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.mozilla.javascript.Context as JsContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class Permutive(
    context: Context,
    val workspaceId: String,
    val apiKey: String,
    private val maxCachedEvents: Int = 500
) : Closeable {

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().addQueryParameter("k", apiKey).build()).build())
    }.build()
    private val retrofit = Retrofit.Builder().baseUrl(apiBaseUrl).client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
        .build()
    private val db = Room.databaseBuilder(context, PermutiveDb::class.java, "permutive-$workspaceId").allowMainThreadQueries().build()
    private val eventDao = db.eventDao()
    private val aliasDao = AliasDao(db)
    private val logger = Logger()
    private val userIds = UserIdStore(
        RepositoryProperty("userId", JsonCache<String?>(PreferencesMigrator(context.getSharedPreferences("permutive-$workspaceId", 0)), String::class.java, Moshi.Builder().build(), object : ErrorReporter {})),
        logger
    ) { UUID.randomUUID().toString() }
    private val errorAdapter = object : JsonAdapter<RequestError>() {
        override fun fromJson(reader: JsonReader): RequestError? = null.also { reader.skipValue() }
        override fun toJson(writer: JsonWriter, value: RequestError?) { writer.nullValue() }
    }
    private val networkErrors = NetworkErrorHandler { message, error -> android.util.Log.w("Permutive", message, error) }
    private val eventStorage = EventStorage(eventDao, MetricTrackerImpl({}), retrofit.create(EventApi::class.java), batchSize = 50)
    private val sessionId = UUID.randomUUID().toString()
    private val subscriptions = CompositeDisposable()
    private var script: String? = null
    private var segmentIds: List<Int> = emptyList()

    init {
        subscriptions.add(
            AliasSyncer(retrofit.create(IdentifyApi::class.java), emptyList(), userIds, errorAdapter, aliasDao, networkErrors, logger)
                .publishAliases(emptyList()).subscribeOn(Schedulers.io()).subscribe({}, { logger.d(it) { "alias sync stopped" } })
        )
    }

    /** The user's id: anonymous until an alias is identified, then the id the identify server answers. */
    val userId: String get() = userIds.getUserId()

    /** The current user's kept events, oldest first. */
    val events: List<EventEntity> get() = eventDao.eventsForUser(userId).blockingGet()

    val currentSegments: List<Int> get() = synchronized(this) { segmentIds }

    fun track(eventName: String, properties: EventProperties? = null) {
        val values = properties?.properties.orEmpty().filterValues { it != null }.mapValues { it.value!! }
        val event = EventEntity(0, userId, eventName, Date(), sessionId, null, currentSegments, values, "UNPUBLISHED")
        val id = eventDao.insertEvents(maxCachedEvents, event).first()
        subscriptions.add(eventStorage.publish(listOf(TrackedEvent(id, eventName, event.time, sessionId, values))).subscribe())
        runEngine()
    }

    fun setIdentity(identity: String) = setIdentity(listOf(Alias(identity, "default")))

    /** Keeps the aliases; the alias sync identifies them with the server. */
    fun setIdentity(aliases: List<Alias>) {
        aliasDao.insert(*aliases.map { AliasInfo(it.tag, it.identity, emptyMap(), "UNPUBLISHED", false) }.toTypedArray())
    }

    override fun close() {
        subscriptions.dispose()
        db.close()
    }

    private fun runEngine() {
        val source = script ?: fetchScript()?.also { script = it } ?: return
        val input = JSONArray(events.map { JSONObject().put("name", it.name).put("properties", JSONObject(it.properties)).put("time", it.time.time) })
        val cx = JsContext.enter()
        try {
            cx.optimizationLevel = -1
            val scope = cx.initStandardObjects()
            cx.evaluateString(scope, source, "engine.js", 1, null)
            scope.put("input", scope, input.toString())
            val out = JSONArray(JsContext.toString(cx.evaluateString(scope, "JSON.stringify(segments(JSON.parse(input)))", "run", 1, null)))
            synchronized(this) { segmentIds = (0 until out.length()).map { out.getInt(it) } }
        } finally {
            JsContext.exit()
        }
    }

    private fun fetchScript(): String? = try {
        client.newCall(Request.Builder().url("$cdnBaseUrl$workspaceId/engine.js").build()).execute()
            .use { if (it.isSuccessful) it.body?.string() else null }
    } catch (e: java.io.IOException) {
        null
    }

    companion object {
        /** Event and identify server. */
        @JvmStatic
        var apiBaseUrl: String = "https://api.segments.example/v2.0/"

        /** Server of the workspace's segment engine script. */
        @JvmStatic
        var cdnBaseUrl: String = "https://cdn.segments.example/"
    }
}
