/*
 * Tests alias syncing against an in-memory Room database and a local mock server that stands in
 * for the identify endpoint. Each test stores aliases through AliasDao, queues server answers,
 * then reads the JSON bodies the syncer or stale-alias publisher sends and checks the user id kept
 * in shared preferences. The database and server live for one test and are closed in tearDown.
 */
package app.alias

import androidx.room.Room
import app.network.JsonCache
import app.network.PreferencesMigrator
import app.network.RepositoryProperty
import errorreporting.ErrorReporter
import com.permutive.android.common.model.RequestError
import com.permutive.android.common.room.PermutiveDb
import com.permutive.android.identify.api.IdentifyApi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import db.AliasDao
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import logging.Logger
import model.AliasInfo
import network2.NetworkErrorHandler
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.AliasProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Aliases are kept in the database and identified with the server, which answers the user's id. */
@RunWith(RobolectricTestRunner::class)
class AliasSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the tests insert and read on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, PermutiveDb::class.java).allowMainThreadQueries().build()
    private val aliases = AliasDao(db)
    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }
    private val api = Retrofit.Builder().baseUrl(server.url("/v2/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
        .build().create(IdentifyApi::class.java)

    /**
     * Each call builds a new store over the same "permutive" preferences, so a second store sees
     * what the first one saved; the lambda supplies "generated-1" while no id is stored yet.
     */
    private fun userIds() = UserIdStore(
        RepositoryProperty("userId", JsonCache<String?>(PreferencesMigrator(app.getSharedPreferences("permutive", 0)), String::class.java, Moshi.Builder().build(), object : ErrorReporter {})),
        Logger()
    ) { "generated-1" }

    /**
     * Every error body parses to null, so a failed answer carries no parsed error.
     */
    private val errors = object : JsonAdapter<RequestError>() {
        override fun fromJson(reader: JsonReader): RequestError? = null
        override fun toJson(writer: JsonWriter, value: RequestError?) = Unit
    }

    /**
     * No "idfa" alias is ever stored in these tests, so that provider's "x" never appears in a
     * request, while "ad-7" does.
     */
    private fun syncer(userIds: UserIdProvider) = AliasSyncer(
        api, listOf(AliasProvider("aaid", AliasProvider.Source.Provided("ad-7")), AliasProvider("idfa", AliasProvider.Source.Provided("x"))),
        userIds, errors, aliases, NetworkErrorHandler { _, _ -> }, Logger()
    )

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    private fun alias(tag: String, identity: String) = AliasInfo(tag, identity, emptyMap(), "UNPUBLISHED", false)

    /**
     * Waits up to 10 seconds for the next request; if none arrives, the double-bang throws and the
     * test fails.
     */
    private fun nextIdentify() = JSONObject(server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8())

    @Test
    fun storedAliasesAreIdentifiedAndTheAnsweredUserIdKept() {
        val userIds = userIds()
        assertEquals("generated-1", userIds.getUserId())
        aliases.insert(alias("email", "viewer@example.com"), alias("aaid", "ad-1"))
        server.enqueue(MockResponse().setBody("""{"id":"user-42"}"""))
        val sync = syncer(userIds).publishAliases(emptyList()).subscribe()

        val body = nextIdentify()
        assertEquals("generated-1", body.getString("identity"))
        // Stored aliases first, then the providers whose tag is stored, indexed in that order.
        assertEquals(listOf("email=viewer@example.com#0", "aaid=ad-1#1", "aaid=ad-7#2"),
            (0 until body.getJSONArray("aliases").length()).map { body.getJSONArray("aliases").getJSONObject(it) }
                .map { "${it.getString("tag")}=${it.getString("identity")}#${it.getInt("index")}" })
        // The second check builds a fresh store, showing the answered id was saved to preferences
        // and not only held in memory.
        assertEquals("user-42", userIds.getUserId())
        assertEquals("user-42", userIds().getUserId())

        // A changed alias is identified again; a failed answer keeps the user id and the sync going.
        server.enqueue(MockResponse().setResponseCode(500))
        aliases.insert(alias("email", "other@example.com"))
        assertEquals("user-42", nextIdentify().getString("identity"))
        server.enqueue(MockResponse().setBody("""{"id":"user-43"}"""))
        aliases.insert(alias("email", "third@example.com"))
        // The request still carries user-42 because the 500 left the id unchanged.
        assertEquals("user-42", nextIdentify().getString("identity"))
        val until = System.currentTimeMillis() + 10000
        // The new id is stored asynchronously after the answer, so this polls every 20 ms for up
        // to 10 seconds.
        while (userIds.getUserId() != "user-43" && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals("user-43", userIds.getUserId())
        sync.dispose()
    }

    @Test
    fun observingAliasesIdentifiesTheFirstListOnly() {
        aliases.insert(alias("email", "viewer@example.com"))
        server.enqueue(MockResponse().setBody("""{"id":"user-7"}"""))
        val userIds = userIds()
        // blockingGet takes the first emitted list, which holds just the stored alias; the request
        // count below shows exactly one identify call was made.
        assertEquals(listOf(alias("email", "viewer@example.com")), syncer(userIds).observeAliases().blockingGet())
        assertEquals("user-7", userIds.getUserId())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aStaleAliasIsPublishedOnceAndNotAgainOnLaterChanges() {
        aliases.insert(AliasInfo("email", "viewer@example.com", emptyMap(), "user-1", true))
        server.enqueue(MockResponse().setBody("""{"id":"user-1"}"""))
        // Two answers are queued, but the null from takeRequest below shows only the first is
        // used.
        server.enqueue(MockResponse().setBody("""{"id":"user-1"}"""))
        val publish = StaleAliasPublisher(api, errors, aliases, object : ErrorReporter {}, Logger()).publishStaleAliases().subscribe()
        assertEquals("user-1", nextIdentify().getString("identity"))

        aliases.insert(alias("aaid", "ad-1"))
        // Inserting another alias after the stale one was published sends no request within a
        // second.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
        publish.dispose()
    }
}
