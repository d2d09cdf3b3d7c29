/*
 * Builds a BeamNetworkClient the way the bridge setup does and points it at a MockWebServer bound
 * to loopback. The lazily built client first sets NativeEngine.serviceBaseUrl to that server, so
 * the engine resolves default-host paths against it. Its token provider and error-event use case
 * are in-test objects that record resets and reported errors in this instance's fields. Each test
 * queues answers, sends one request through the request helper, and then compares what the server
 * received with what those fakes recorded.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.TimberLogger
import com.ralranex.beam.network.client.request
import com.ralranex.beam.network.error.NetworkResponseException
import com.ralranex.beam.network.request.Request
import io.ktor.client.engine.cio.CIO
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.milevex.host.NativeEngine

/**
 * The player bridge's client as its setup builds it: a default-host path is resolved by the
 * engine against the run's service base URL (a server on this machine), requests carry the token
 * and the engine's headers, and an invalid-token error resets the token and sends the request once more.
 */
@RunWith(RobolectricTestRunner::class)
class BeamNetworkClientTest {
    /**
     * Started in the initializer on port 0, so the OS picks a free port, before the client is
     * built, because the client reads server.url.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    private val errors = mutableListOf<ErrorEvent>()
    /**
     * Counts resetToken calls; getToken puts the count in the token, so "tok-0" is sent before any
     * reset and "tok-1" after one.
     */
    private var resets = 0

    /**
     * Lazy, so serviceBaseUrl is set only when a test first uses the client, after the server
     * already has its port.
     */
    private val client: BeamNetworkClient by lazy {
        NativeEngine.serviceBaseUrl = server.url("/").toString()
        // One lazy converter is shared by the factory and both mappers, so the converter is
        // created at most once, on first use.
        val converter = lazy { JsonAPIResourceConverterFactory().create() }
        val tokens = object : AuthorizationTokenProvider {
            override fun getToken() = "tok-$resets"
            override suspend fun resetToken() {
                resets++
            }
        }
        val errorEvents = object : SendGeneralApiErrorEventUseCase {
            override suspend fun invoke(input: ErrorEvent) {
                errors += input
            }
        }
        BeamNetworkClient(
            HttpClientFactory(
                CIO.create(), TimberLogger(), converter, tokens, errorEvents, ForwardingInstrumentationAPI("session-1"),
                "BeamTV/1.0", "disco-params", "client-info", "device-info", "session-state"
            ).create(),
            BeamNetworkRequestToKtorMapper(converter),
            KtorResponseToBeamMapper(converter),
            CoroutineDispatcherProvider()
        )
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun defaultHostPathIsResolvedByEngineAndSentWithTokenAndHeaders() = runBlocking {
        server.enqueue(MockResponse().setBody("hello"))

        // The path has no leading slash; the asserted "/cms/config" path and the nativeResolveUrl
        // call show that the engine resolved it against the base URL.
        val response = request(client, Request<String>(Request.HttpMethod.GET, "cms/config")).getOrThrow()

        assertEquals("hello", response.content)
        assertEquals(200, response.statusCode)
        val sent = server.takeRequest()
        assertEquals("/cms/config", sent.path)
        assertEquals("Bearer tok-0", sent.getHeader("Authorization"))
        assertEquals("device-info", sent.getHeader("x-device-info"))
        assertEquals("disco-params", sent.getHeader("x-disco-params"))
        assertEquals("session-state", sent.getHeader("x-wbd-session-state"))
        assertTrue(NativeEngine.calls().toString(), NativeEngine.calls().contains("nativeResolveUrl(/cms/config)"))
    }

    @Test
    fun invalidTokenResetsTokenAndResendsOnceThenFailsWithBoltError() = runBlocking {
        val body = """{"errors":[{"code":"invalid.token","status":"401","detail":"expired"}]}"""
        // More answers are queued than the two expected, so an extra resend would still be
        // answered and then caught by the count checks below.
        repeat(4) { server.enqueue(MockResponse().setResponseCode(401).setBody(body)) }

        val failure = request(client, Request<String>(Request.HttpMethod.GET, "/cms/routes")).exceptionOrNull()

        assertTrue(failure.toString(), failure is NetworkResponseException.BoltApiResponseException)
        assertEquals("invalid.token", (failure as NetworkResponseException.BoltApiResponseException).boltError.code)
        assertEquals(401, failure.status)
        // One reset, one resend, and each failed answer reported as an API error event.
        assertEquals(1, resets)
        // The original request and exactly one resend with the reset token.
        assertEquals(2, server.requestCount)
        assertEquals(2, errors.size)
        // Each reported event carries the HTTP status as its code and the raw response body as its
        // message.
        assertTrue(errors.all { it.code == "401" && it.message == body })
    }
}
