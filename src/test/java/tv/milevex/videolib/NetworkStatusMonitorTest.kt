package tv.milevex.videolib

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veltavo.player.common.models.ContentMetadata
import java.net.InetAddress
import java.net.ServerSocket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Network status: the DefaultNetworkStatusMonitor that PlayerSDKGlobalInitializer builds asks
 * the device's network and then the status server (a feature config's URL) whether it answers when a
 * stream fails on the network; the engine is told of a lost connection only when there is none.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStatusMonitorTest {
    private val statusServer = MockWebServer()

    @After
    fun tearDown() = statusServer.shutdown()

    @Test
    fun aStreamFailingOnTheNetworkIsReportedAsLostConnectionOnlyWithoutAValidatedNetwork() {
        statusServer.enqueue(MockResponse())
        statusServer.start(InetAddress.getByName("127.0.0.1"), 0)
        val session = EngineSession(mapOf("player_config_default_network_status_monitor" to
            """{"network_status_check_url":"${statusServer.url("/status")}","network_status_check_timeout_ms":2000}"""))
        val stream = ContentMetadata("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/tone.wav", "tone", "", "host")

        // A validated Wi-Fi network and the status server answering: the stream's own error reaches the engine.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        session.load(stream)
        val reached = session.awaitCall("onError").first { it.startsWith("onError") }
        assertEquals("/status", statusServer.takeRequest().path)
        assertTrue(reached, reached.contains("Connection refused") && !reached.startsWith("onError(${EngineSession.POINTER}, 39998,"))

        // The network is no longer validated: the same failure is a lost connection, and the server is not asked.
        shadowOf(wifi).removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        session.load(stream)
        val lost = session.awaitCall("onError").first { it.startsWith("onError") }
        assertTrue(lost, lost.startsWith("onError(${EngineSession.POINTER}, 39998,"))
        assertEquals(1, statusServer.requestCount)
        session.manager.destroyPlayer()
    }
}
