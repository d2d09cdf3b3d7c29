/*
 * Declares the SDK's public surface on top of Instrumenting. It covers configuration and transport
 * setup, a message proxy, session identity, lifecycle hooks, heartbeat control, setters that
 * update context state, and performance marks and measures. Configuration updates, flushing and
 * the performance calls are suspend functions, so callers must invoke them from a coroutine.
 */
package com.ralranex.beam.libs.instrumentationsdk.api

import com.ralranex.beam.libs.instrumentationschemas.api.Instrumenting
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.A11yV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ApplicationStateDeviceV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.EventProxyBridge
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.NetworkV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PerformanceClassV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ScreenV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.TenantV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange.ApplicationLaunchStateChangeV1State
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Name
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1Name
import com.ralranex.beam.libs.instrumentationsdk.api.config.InstrumentationSDKConfiguration
import com.ralranex.beam.network.client.NetworkClient
import io.ktor.client.HttpClientConfig

// Public API of the instrumentation SDK
interface InstrumentationAPI : Instrumenting {

    /**
     * Suspends, so any work the implementation does to apply the new configuration can finish
     * before the call returns.
     */
    suspend fun updateConfiguration(configuration: InstrumentationSDKConfiguration): Unit

    @Throws(EventProxyBridge.InstrumentationDecodingError::class)
    fun proxy(message: String)

    fun setNetworkClient(networkClient: NetworkClient): Unit

    /**
     * The star projection accepts a Ktor client configuration for any engine type.
     */
    fun installNetworkInterceptorPlugin(plugin: HttpClientConfig<*>): Unit

    /**
     * Both session values are exposed here without setters, so callers can read them but not
     * assign them.
     */
    val currentSessionId: String
    val currentSessionCreatedAt: Long

    suspend fun flushEvents()

    fun onResume()
    fun onPause()
    fun onStop()

    fun enableApplicationHeartbeat()
    fun disableApplicationHeartbeat()

    fun updateTrackingCode(trackingCode: String)
    fun extendSession()
    fun updateApplicationStateDevice(device: ApplicationStateDeviceV6)
    fun updateScreen(screen: ScreenV6)
    fun updatePage(page: PageV6)
    fun updateNetwork(network: NetworkV6)
    fun updateActiveLanguage(activeLanguage: String)
    fun updateA11y(a11y: A11yV6)
    fun updateDevicePerformanceClass(performanceClass: PerformanceClassV6)
    fun updateTenantProps(tenant: TenantV6)
    fun updateApplicationLaunchState(launchState: ApplicationLaunchStateChangeV1State)

    /**
     * The default timestamp is evaluated on each call that omits it and is given in epoch
     * milliseconds.
     */
    suspend fun createPerformanceMark(
        payload: PerformanceMarkV1Payload,
        timestamp: Long = System.currentTimeMillis()
    )

    /**
     * endMark is nullable, so a measure can be requested with only a start mark.
     */
    suspend fun createPerformanceMeasure(
        measureName: PerformanceMeasureV1Name,
        startMark: PerformanceMarkV1Name,
        endMark: PerformanceMarkV1Name?
    )
}
