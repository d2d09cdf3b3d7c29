/*
 * Implements every DRM instrumentation call as a no-op. Starting a generate flow returns an empty
 * string, and starting a request or install flow returns null, so no identifier is available to
 * pass to later stages.
 */
package com.veltavo.player.drm

class DisabledDrmInstrumentationHelper : DrmInstrumentationHelper {
    override fun startGenerateFlow(component: String, parentFlowName: String, parentFlowIdentifier: String) = ""

    override fun completeGenerateFlow(requestId: Any, flowIdentifier: String) {}

    override fun failGenerateFlow(failureCause: Throwable, flowIdentifier: String) {}

    /**
     * Null is also what the default helper returns when no entry holds the request id.
     */
    override fun startRequestFlow(component: String, requestId: Any, parentFlowName: String, url: String): String? = null

    override fun completeRequestFlow(responseId: Any, flowIdentifier: String) {}

    override fun failRequestFlow(failureCause: Throwable, flowIdentifier: String, isRecoverable: Boolean) {}

    override fun startInstallFlow(component: String, responseId: Any, parent: String): String? = null

    override fun completeInstallFlow(flowIdentifier: String) {}

    override fun failInstallFlow(failureCause: Throwable, flowIdentifier: String) {}
}
