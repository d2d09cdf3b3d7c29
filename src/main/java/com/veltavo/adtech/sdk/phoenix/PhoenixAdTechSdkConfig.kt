/*
 * Describes the settings the Phoenix SDK is built from: the base and Bolt configs plus a feature
 * set. Sidecar mode defaults to off unless an implementation overrides it.
 */
package com.veltavo.adtech.sdk.phoenix

import com.veltavo.adtech.sdk.AdTechSdkConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdkConfig
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginConfig
import com.veltavo.adtech.sdk.openmeasurement.OpenMeasurementPluginConfig
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayConfig

/**
 *  Defines the configs used by Phoenix AdTech SDK
 */
interface PhoenixAdTechSdkConfig : AdTechSdkConfig, BoltAdTechSdkConfig {

    override val prismUkid: String?

    val sidecarMode: Boolean
        get() = false

    val features: Features

    /**
     * Each feature is nullable, and a null value leaves that feature out when the SDK is built.
     */
    interface Features {
        val serverSideAdOverlay: ServerSideAdOverlayConfig?

        val brandedContent: BrandedContentPluginConfig?

        val openMeasurement: OpenMeasurementPluginConfig?

        val ticketStub: TicketStubOverlayConfig?
    }
}
