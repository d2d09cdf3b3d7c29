/*
 * Implements the instrumentation interface so that emitting events is the one path with real work:
 * emit builds an event from a payload, serializes the payload, and queues a native call on the
 * engine's main thread. Apart from emit and installNetworkInterceptorPlugin, every interface
 * override has an empty body or returns a fixed value. For network tracing, a Ktor plugin is
 * installed on a caller's client and given this object's trace generator and processor. Payloads
 * the processor produces come back through emitPayload into emit. Because
 * installNetworkInterceptorPlugin can only run on a constructed object, networkProcessor is always
 * initialized before the plugin reads it.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.A11yV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ApplicationStateDeviceV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.EventProxyBridge
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.NetworkV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PerformanceClassV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ScreenV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.TenantV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange.ApplicationLaunchStateChangeV1State
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed.LabsDecisionAccessedV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV3Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV4Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Name
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1Name
import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI
import com.ralranex.beam.libs.instrumentationsdk.api.config.InstrumentationSDKConfiguration
import com.ralranex.beam.network.client.NetworkClient
import io.ktor.client.HttpClientConfig
import tv.milevex.youiengine.CYIThreadUtilities

/**
 * Forwards events to the native side to handle emitting the event
 *
 * Note: relies on a sessionId passed in by the caller.
 * */
class ForwardingInstrumentationAPI(
    sessionId: String,
) : InstrumentationAPI {

    /**
     * Created once per instance from the constructor's session id, and the same instance is handed
     * to every HTTP client configured through installNetworkInterceptorPlugin.
     */
    private val traceGenerator = TraceGenerator(sessionId = sessionId)


    override suspend fun browse(page: PageV6, content: NavigationBrowseV3Content?) {
    }

    override suspend fun browse(page: PageV6, content: NavigationBrowseV4Content?) {
    }

    override suspend fun browse(
        page: PageV6,
        tabName: String,
        sidebarMenu: String?,
        horizontalMenu: String?,
        geofencedKey: String?
    ) {
    }

    override fun enableApplicationHeartbeat() {
    }

    override fun disableApplicationHeartbeat() {
    }

    /**
     * Fixed at zero; no session creation time is tracked here.
     */
    override val currentSessionCreatedAt: Long
        get() = 0

    override fun extendSession() {
    }

    override suspend fun flushEvents() {
    }

    override val currentSessionId: String
        get() = ""

    override suspend fun createPerformanceMark(
        performanceMarkV1Payload: PerformanceMarkV1Payload,
        ttl: Long
    ) {
    }

    override suspend fun createPerformanceMeasure(
        name: PerformanceMeasureV1Name,
        startMark: PerformanceMarkV1Name,
        endMark: PerformanceMarkV1Name?
    ) {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun updateApplicationStateDevice(device: ApplicationStateDeviceV6) {
    }

    override fun updateDevicePerformanceClass(performanceClass: PerformanceClassV6) {
    }

    override fun updateA11y(a11y: A11yV6) {
    }

    override fun updateActiveLanguage(activeLanguage: String) {
    }

    override fun updateApplicationLaunchState(launchState: ApplicationLaunchStateChangeV1State) {
    }

    override fun updateScreen(screen: ScreenV6) {
    }

    override fun updatePage(page: PageV6) {
    }

    override fun updateNetwork(network: NetworkV6) {
    }

    override fun updateTenantProps(tenant: TenantV6) {
    }

    override fun updateTrackingCode(trackingCode: String) {
    }

    override fun resetLabsDecisions() {
    }

    override fun labsDecisionAccessed(payload: LabsDecisionAccessedV1Payload) {
    }

    override suspend fun updateConfiguration(configuration: InstrumentationSDKConfiguration) {
    }

    /**
     * Builds the event and hands it with its serialized payload to the native side on the engine's main thread
     */
    override fun <Content : VersionedEvent, Payload : EventPayload<Content>> emit(payload: Payload) {
        // Both arguments are passed as zero; from the built event, only its type and session
        // update strings are forwarded to native.
        val event = payload.buildEvent(0, 0)
        // The payload is serialized on its own rather than taken from the built event, and its
        // string form becomes the JSON argument.
        val json = payload.serialize()
        // The native call is queued rather than run on the caller's thread, so emit returns before
        // the native side sees the event; the lambda captures the three values already computed.
        CYIThreadUtilities.runOnYouiEngineMainThread(
            { nativeOnEmitISDKPayload(event.eventType, event.sessionUpdate, json.toString()) },
            CYIThreadUtilities.EnginePriority.Normal
        )
    }

    /**
     * The annotation keeps the declared exception visible to Java callers, but this body throws
     * nothing.
     */
    @Throws(EventProxyBridge.InstrumentationDecodingError::class)
    override fun proxy(message: String) {
    }

    override fun setNetworkClient(networkClient: NetworkClient) {
    }

    override fun installNetworkInterceptorPlugin(httpClientConfig: HttpClientConfig<*>) {
        // Copied to a local because inside the configuration block the bare name resolves to the
        // plugin config's own property, and assigning it to itself would leave it unset.
        val traceGenerator = this.traceGenerator
        // Each client configured here sends its captured payloads to this object's processor, so
        // they reach emit.
        httpClientConfig.install(HttpCallInterceptorPlugin) {
            payloadHandler = networkProcessor
            this.traceGenerator = traceGenerator
        }
    }


    /** Pass payloads through network processor on network plugin */
    private val networkProcessor: HttpContextProcessor = HttpContextProcessor(::emitPayload)

    /** Called by the network processor with payloads from the network plugin */
    internal fun emitPayload(payload: EventPayload<*>) {
        // Sends network payloads down the same main-thread native path as every other event.
        emit(payload)
    }

    /**
     * Implemented in native code, and only called from emit's queued lambda on the engine main
     * thread.
     */
    external private fun nativeOnEmitISDKPayload(
        eventType: String,
        sessionUpdate: String,
        eventPayloadJSON: String
    )

}
