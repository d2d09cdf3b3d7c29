/*
 * Checks which instrumentation payloads HttpCallInterceptorPlugin produces for one Ktor GET
 * against a local MockWebServer. payloadsFor builds a fresh CIO client with the plugin and
 * collects every payload its handler receives. It closes the client after the call and returns the
 * collected list. The tests then compare the payloads' serialized JSON with what the server
 * actually received, such as the trace headers.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * HTTP calls through the interceptor plugin become request.measure and service.http error payloads. Under
 * Robolectric, since the trace ids' Kotlin Random reads android.os.Build when Android classes are on the class path.
 */
@RunWith(RobolectricTestRunner::class)
class HttpCallInterceptorPluginTest {
    /**
     * Started on construction with default settings; each payloadsFor call queues exactly one
     * answer, so each call consumes one.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    /** Makes one GET through a client with the plugin, as ForwardingInstrumentationAPI installs it. */
    private fun payloadsFor(path: String, response: MockResponse): List<EventPayload<*>> {
        server.enqueue(response)
        val payloads = mutableListOf<EventPayload<*>>()
        HttpClient(CIO) {
            install(HttpCallInterceptorPlugin) {
                // The handler appends payloads in the order the plugin hands them over, which is
                // the order the first test destructures.
                payloadHandler = HttpContextProcessor { payloads += it }
                traceGenerator = TraceGenerator(sessionId = "s1")
            }
        }.use { client -> runBlocking { client.get(server.url(path).toString()).bodyAsText() } }
        return payloads
    }

    /**
     * Reads key from the nested object part as a string; a missing part or key throws through the
     * !! and fails the test.
     */
    private fun JsonObject.at(part: String, key: String): String = this[part]!!.jsonObject[key]!!.jsonPrimitive.content

    @Test
    fun errorStatusGivesErrorAndMeasureEventsWithTheTraceSentToTheServer() {
        val body = """{"errors":[{"id":"e1","code":"not.found","detail":"none","status":"404"}]}"""
        val payloads = payloadsFor("/cms/page", MockResponse().setResponseCode(404).setBody(body))

        val sent = server.takeRequest()
        assertEquals("wbd=session:s1", sent.getHeader("tracestate"))
        // Destructuring takes the first two payloads, error first and measure second;
        // buildEvent(0, 0) is called only to read each payload's event type.
        val (error, measure) = payloads.map { it.buildEvent(0, 0).eventType to it.serialize().jsonObject }
        assertEquals("beam.errors.service.http_1.1", error.first)
        assertEquals("beam.events.request.measure_2.1", measure.first)
        for (event in listOf(error.second, measure.second)) {
            assertEquals("GET", event.at("request", "method"))
            // Both payloads carry the traceparent header the server actually received as their
            // traceId, which ties the telemetry to the sent request.
            assertEquals(sent.getHeader("traceparent"), event.at("request", "traceId"))
            assertEquals(server.url("/cms/page").toString(), event.at("request", "url"))
            assertEquals("404", event.at("response", "statusCode"))
            assertEquals(
                Json.parseToJsonElement("""[{"code":"not.found","id":"e1"}]"""),
                event["response"]!!.jsonObject["errorCodes"]
            )
        }
    }

    @Test
    fun successGivesOnlyAMeasureEventAndTelemetryHostsNone() {
        val ok = payloadsFor("/cms/page", MockResponse().setBody("{}"))
        assertEquals(listOf("beam.events.request.measure_2.1"), ok.map { it.buildEvent(0, 0).eventType })
        assertEquals("200", ok.single().serialize().jsonObject.at("response", "statusCode"))

        // A call to the /blackbox/events path produces no payload at all, even with a 200 answer.
        assertEquals(emptyList<EventPayload<*>>(), payloadsFor("/blackbox/events", MockResponse().setBody("{}")))
    }
}
