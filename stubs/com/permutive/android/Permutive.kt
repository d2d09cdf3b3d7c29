// Stand-in for the audience-segmentation SDK's entry point (vendor SDK, not served by a registry).
// It keeps the events tracked through it, hands each one on to the event server, identifies the
// user's aliases with the identify server, and runs the workspace's segment engine script (fetched
// once from the script server, run with Rhino) over the kept events to decide the user's segments.
// The servers' base URLs are settings (apiBaseUrl, cdnBaseUrl) that runs and tests point at this machine.
package com.permutive.android

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.mozilla.javascript.Context as JsContext
import java.io.Closeable
import java.util.UUID

class Permutive(
    val workspaceId: String,
    val apiKey: String,
    private val client: OkHttpClient = OkHttpClient()
) : Closeable {

    /** One tracked event as kept by the SDK. */
    data class TrackedEvent(val name: String, val properties: Map<String, Any?>, val time: Long)

    private val kept = ArrayList<TrackedEvent>()
    private var script: String? = null
    private var segmentIds: List<Int> = emptyList()
    private var closed = false

    /** Anonymous user id until an alias is identified; then the id the identify server answers. */
    @Volatile
    var userId: String = UUID.randomUUID().toString()
        private set

    val events: List<TrackedEvent> get() = synchronized(kept) { kept.toList() }

    val currentSegments: List<Int> get() = synchronized(kept) { segmentIds }

    fun track(eventName: String, properties: EventProperties? = null) {
        if (closed) return
        val event = TrackedEvent(eventName, properties?.properties.orEmpty(), System.currentTimeMillis())
        synchronized(kept) {
            kept.add(event)
            if (kept.size > MAX_KEPT_EVENTS) kept.removeAt(0)
        }
        post("track", JSONObject().put("user_id", userId).put("name", eventName)
            .put("properties", JSONObject(event.properties)).put("time", event.time))
        runEngine()
    }

    fun setIdentity(identity: String) = setIdentity(listOf(Alias(identity, "default")))

    fun setIdentity(aliases: List<Alias>) {
        if (closed || aliases.isEmpty()) return
        val body = JSONObject().put("user_id", userId).put("aliases", JSONArray(aliases.mapIndexed { i, a ->
            JSONObject().put("tag", a.tag).put("id", a.identity).put("priority", i)
        }))
        // Without an answer the user keeps its current id.
        call("identify", body)?.optString("id")?.takeIf { it.isNotEmpty() }?.let { userId = it }
    }

    override fun close() {
        closed = true
    }

    private fun runEngine() {
        val source = script ?: fetchScript()?.also { script = it } ?: return
        val input = synchronized(kept) {
            JSONArray(kept.map { JSONObject().put("name", it.name).put("properties", JSONObject(it.properties)).put("time", it.time) })
        }
        val cx = JsContext.enter()
        try {
            cx.optimizationLevel = -1
            val scope = cx.initStandardObjects()
            cx.evaluateString(scope, source, "engine.js", 1, null)
            scope.put("input", scope, input.toString())
            val out = cx.evaluateString(scope, "JSON.stringify(segments(JSON.parse(input)))", "run", 1, null)
            val array = JSONArray(JsContext.toString(out))
            synchronized(kept) { segmentIds = (0 until array.length()).map { array.getInt(it) } }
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

    private fun post(path: String, body: JSONObject) {
        client.newCall(request(path, body)).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {}
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) = response.close()
        })
    }

    private fun call(path: String, body: JSONObject): JSONObject? = try {
        client.newCall(request(path, body)).execute()
            .use { if (it.isSuccessful) JSONObject(it.body!!.string()) else null }
    } catch (e: Exception) {
        null
    }

    private fun request(path: String, body: JSONObject) = Request.Builder()
        .url("$apiBaseUrl$path?k=$apiKey")
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .build()

    companion object {
        const val MAX_KEPT_EVENTS = 500

        /** Event and identify server. */
        @JvmStatic
        var apiBaseUrl: String = "https://api.segments.example/v2.0/"

        /** Server of the workspace's segment engine script. */
        @JvmStatic
        var cdnBaseUrl: String = "https://cdn.segments.example/"
    }
}
