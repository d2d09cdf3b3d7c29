/*
 * Holds the serializable settings for the plugin: region, application identity, endpoints, a
 * channel map and an operation mode, with apiEndpoint derived from the mode at construction.
 */
package com.veltavo.adtech.sdk.nielsen.dcr

import kotlinx.serialization.Serializable

@Serializable
data class NielsenDcrPluginConfig(
    val region: String?,
    val applicationId: String?,
    val eventEndpoint: String?,
    val emmPingEndpoint: String?,
    val channelMap: ChannelMap?,
    val applicationName: String? = null,
    val applicationVersion: String? = null,
    val operationMode: OperationMode = OperationMode.Production
) {

    // Certification mode sends events to the sandbox endpoint instead of the event endpoint.
    val apiEndpoint = when (operationMode) {
        is OperationMode.Certification -> operationMode.sandboxEndpoint
        // When eventEndpoint is null this falls back to an empty string, so apiEndpoint is never
        // null.
        OperationMode.Production -> eventEndpoint ?: ""
    }

    /**
     * Default subbrands are split into general, live and VOD values next to the per-channel
     * mappings.
     */
    @Serializable
    data class ChannelMap(
        val mappings: List<ChannelMapping>,
        val defaultSubbrand: String?,
        val defaultSubbrandForLive: String?,
        val defaultSubbrandForVod: String?
    ) {

        /**
         * Only channelId is required, and assetId may be left out of serialized input because it
         * defaults to null.
         */
        @Serializable
        data class ChannelMapping(
            val channelId: String,
            val subbrand: String?,
            val stationId: String?,
            val clientPassParam: String?,
            val assetId: String? = null
        )
    }

    /**
     * Being sealed lets the when in apiEndpoint cover every mode without an else branch, so any
     * new mode needs a branch there.
     */
    @Serializable
    sealed class OperationMode {
        @Serializable
        data class Certification(val sandboxEndpoint: String) : OperationMode()

        @Serializable
        data object Production : OperationMode()
    }
}
