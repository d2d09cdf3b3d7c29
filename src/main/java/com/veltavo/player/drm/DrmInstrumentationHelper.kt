/*
 * Declares hooks around DRM generate, install and request flows: each start call returns a flow
 * identifier, which the matching complete or fail call later receives.
 */
package com.veltavo.player.drm

interface DrmInstrumentationHelper {
    fun startGenerateFlow(component: String, parentFlowName: String, parentFlowIdentifier: String): String
    fun completeGenerateFlow(requestId: Any, flowIdentifier: String)
    fun failGenerateFlow(failureCause: Throwable, flowIdentifier: String)
    /**
     * Install and request starts may return null, unlike generate, so callers must handle that
     * before completing or failing the flow.
     */
    fun startInstallFlow(component: String, responseId: Any, parent: String): String?
    fun completeInstallFlow(flowIdentifier: String)
    fun failInstallFlow(failureCause: Throwable, flowIdentifier: String)
    fun startRequestFlow(component: String, requestId: Any, parentFlowName: String, url: String): String?
    fun completeRequestFlow(responseId: Any, flowIdentifier: String)
    fun failRequestFlow(failureCause: Throwable, flowIdentifier: String, isRecoverable: Boolean)
}
