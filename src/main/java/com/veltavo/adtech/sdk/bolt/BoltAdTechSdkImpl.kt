/*
 * Wires a base AdTechSdk into the Bolt interface and builds the Bolt ad-parameters provider from
 * the config, the session StateFlow, the Google PAL nonce generator and the SSAI provider version.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.AdTechSdkExtensions
import com.veltavo.adtech.sdk.bolt.pir.BoltPlaybackRequestAdParametersProviderImpl
import com.veltavo.adtech.sdk.bolt.pir.toBoltPlaybackRequestAdConfig
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.googlepal.googlePalFacade
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx3.asObservable

/**
 * All AdTechSdk members are delegated to sdk, and so are its extensions (the Google PAL facade that
 * defaultsdk reads back). Only the Bolt provider is added here.
 */
internal class BoltAdTechSdkImpl(
    sdk: AdTechSdk,
    sessionStateFlow: StateFlow<BoltAdTechSdk.SessionMetadata>,
    config: BoltAdTechSdkConfig,
    info: DefaultAdTechSdkConfig.Features.AdtechSSAIProviderInfo?
) : AdTechSdk by sdk, BoltAdTechSdk, AdTechSdkExtensions {

    /**
     * Copied once at construction; a base sdk that does not implement AdTechSdkExtensions yields
     * an empty map.
     */
    override val extensions: Map<String, Any> = (sdk as? AdTechSdkExtensions)?.extensions.orEmpty()

    /**
     * Built on first access, so the config conversion, the PAL lookup and the session Observable
     * are created only when ad parameters are first needed; a null PAL facade or null info leaves
     * the matching argument null.
     */
    override val boltPlaybackRequestAdParametersProvider: BoltPlaybackRequestAdParametersProviderImpl by lazy {
        BoltPlaybackRequestAdParametersProviderImpl(
            config = config.toBoltPlaybackRequestAdConfig(),
            sessionMetadataObservable = SessionMetadataFlow(sessionStateFlow).asObservable(),
            palNonceProvider = sdk.googlePalFacade?.palNonceGenerator,
            ssaiProviderVersion = info?.ssaiProviderVersion
        )
    }
}
