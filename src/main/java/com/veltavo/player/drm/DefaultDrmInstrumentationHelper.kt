/*
 * Tracks each DRM license exchange as a chain of instrumentation flows (generate, http.request,
 * install) that share one identifier. startGenerateFlow creates the identifier and records a
 * RequestData entry. completeGenerateFlow attaches the request object to that entry, so
 * startRequestFlow can find the identifier from the request. completeRequestFlow attaches the
 * response, so startInstallFlow can find it from the response. The entry is dropped when install
 * completes or when any stage fails, and every access to the shared entry list happens while
 * locked on this instance.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentedComponent
import java.util.concurrent.atomic.AtomicInteger

class DefaultDrmInstrumentationHelper(override val playerId: PlayerId) : InstrumentedComponent, DrmInstrumentationHelper {

    override fun startGenerateFlow(component: String, parentFlowName: String, parentFlowIdentifier: String): String {
        // The counter starts at 0 and is incremented before use, so the first call yields Drm_1
        // and the next Drm_2.
        val drmFlowIdentifier = DRM_FLOW_PREFIX + flowCounter.incrementAndGet()
        val data = RequestData(drmFlowIdentifier)
        synchronized(this) { activeRequests.add(data) }

        // Two flows share the new identifier: first the parent flow under engine, then generate
        // under that parent.
        instrumentationMonitor?.startFlow(component, parentFlowName, listOf("engine"), drmFlowIdentifier, parentFlowIdentifier)
        instrumentationMonitor?.startFlow(component, "generate", listOf(parentFlowName), drmFlowIdentifier)
        return drmFlowIdentifier
    }

    override fun completeGenerateFlow(requestId: Any, flowIdentifier: String) {
        synchronized(this) {
            // With no entry for this identifier, the request id is not stored and the generate
            // flow is not completed.
            activeRequests.firstOrNull { it.flowIdentifier == flowIdentifier }?.let { data ->
                data.requestId = requestId
                instrumentationMonitor?.completeFlow("generate", flowIdentifier)
            }
        }
    }

    override fun failGenerateFlow(failureCause: Throwable, flowIdentifier: String) {
        instrumentationMonitor?.failFlow("generate", failureCause, false, flowIdentifier)
        removeActiveRequest(flowIdentifier)
    }

    override fun startRequestFlow(component: String, requestId: Any, parentFlowName: String, url: String): String? {
        // Returns null without starting a flow when no entry holds this request id; if several
        // entries match, the first one wins.
        val flowIdentifier = synchronized(this) { activeRequests.firstOrNull { it.requestId == requestId }?.flowIdentifier } ?: return null

        instrumentationMonitor?.startFlow(component, "http.request", listOf(parentFlowName), flowIdentifier, extras = mapOf(HTTP_FLOWS_EXTRA_URL_KEY to url))
        return flowIdentifier
    }

    override fun completeRequestFlow(responseId: Any, flowIdentifier: String) {
        synchronized(this) {
            // The entry is kept so startInstallFlow can still match on the response id.
            activeRequests.firstOrNull { it.flowIdentifier == flowIdentifier }?.responseId = responseId
        }
        instrumentationMonitor?.completeFlow("http.request", flowIdentifier)
    }

    override fun failRequestFlow(failureCause: Throwable, flowIdentifier: String, isRecoverable: Boolean) {
        instrumentationMonitor?.failFlow("http.request", failureCause, isRecoverable, flowIdentifier)
        removeActiveRequest(flowIdentifier)
    }

    override fun startInstallFlow(component: String, responseId: Any, parent: String): String? {
        val flowIdentifier = synchronized(this) { activeRequests.firstOrNull { it.responseId == responseId }?.flowIdentifier } ?: return null

        instrumentationMonitor?.startFlow(component, "install", listOf(parent), flowIdentifier)
        return flowIdentifier
    }

    override fun completeInstallFlow(flowIdentifier: String) {
        instrumentationMonitor?.completeFlow("install", flowIdentifier)
        removeActiveRequest(flowIdentifier)
    }

    override fun failInstallFlow(failureCause: Throwable, flowIdentifier: String) {
        instrumentationMonitor?.failFlow("install", failureCause, false, flowIdentifier)
        removeActiveRequest(flowIdentifier)
    }

    /**
     * Called by every fail method and by completeInstallFlow; an identifier with no entry is
     * ignored.
     */
    private fun removeActiveRequest(flowIdentifier: String) {
        synchronized(this) {
            activeRequests.firstOrNull { it.flowIdentifier == flowIdentifier }?.let {
                activeRequests.remove(it)
            }
        }
    }

    private val flowCounter = AtomicInteger(0)
    private val activeRequests = mutableListOf<RequestData>()

    companion object {
        private const val DRM_FLOW_PREFIX = "Drm_"
        private const val HTTP_FLOWS_EXTRA_URL_KEY = "url"
    }

    data class RequestData(
        val flowIdentifier: String,
        var requestId: Any? = null,
        var responseId: Any? = null)
}
