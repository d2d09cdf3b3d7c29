/*
 * Builds an AdTechSdk and converts the public session metadata type to the legacy core model.
 * build creates an AdTechSdkBuilderImpl, applies the caller's block to it and then calls build.
 * toLegacySessionStateFlow maps each emitted session through toLegacySessionMetadata into a state
 * flow held in the given scope.
 */
@file:JvmName("AdTechSdkBuilderKt")

package com.veltavo.adtech.sdk

import android.content.Context

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.User
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.ralranex.gmss.DynamicAdFetcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The builder block runs after construction and before build, so every setting it makes is in
 * place when the SDK is built.
 */
fun AdTechSdk.Companion.build(
    appContext: Context,
    deviceType: DeviceType,
    sessionStateFlow: StateFlow<AdTechSdk.SessionMetadata>,
    dynamicAdFetcher: DynamicAdFetcher? = null,
    sdkCoroutineScope: CoroutineScope? = null,
    instrumentation: DefaultAdTechSdkConfig.Features.AdtechInstrumentation? = null,
    builder: AdTechSdkBuilder.() -> Unit = {}
): AdTechSdk = AdTechSdkBuilderImpl(
    appContext = appContext,
    deviceType = deviceType,
    sessionStateFlow = sessionStateFlow,
    dynamicAdFetcher = dynamicAdFetcher,
    sdkCoroutineScope = sdkCoroutineScope,
    adtechInstrumentation = instrumentation,
).apply(builder).build()

fun AdTechSdk.SessionMetadata.toLegacySessionMetadata(): SessionMetadata {

    // A null consent object stays null rather than turning into default consent values.
    val consentMetadata = consentManagementMetadata?.let {
        ConsentManagementMetadata(
            performance = it.performance,
            performanceFunctional = it.performanceFunctional,
            targeting = it.targeting,
            shareData = it.shareData,
            iabTCF = it.iabTCF,
            iabUSPrivacy = it.iabUSPrivacy,
        )
    }
    // sessionId takes applicationSessionId, which returns the lazily generated backupSessionId
    // unless an implementation overrides it.
    return SessionMetadata(
        advertisingId = advertisingId,
        adJourneyId = adJourneyId,
        adCampaignId = adCampaignId,
        collectionId = collectionId,
        isLoggedIn = isLoggedIn,
        limitAdTracking = limitAdTracking,
        consentManagementMetadata = consentMetadata,
        sessionId = applicationSessionId,
        user = user?.let {
            // A null isSubscriber becomes false, and mvpdId is not carried into the legacy User.
            User(
                isSubscriber = it.isSubscriber ?: false,
                ageRestriction = it.ageRestriction,
                email = it.email,
                userId = it.userId,
            )
        },
        userOptOut = userOptOut

    )
}

/**
 * Eager sharing starts collecting at once in sdkCoroutineScope. The value is null until the first
 * mapping runs, and a null upstream session also maps to null.
 */
fun StateFlow<AdTechSdk.SessionMetadata?>.toLegacySessionStateFlow(
    sdkCoroutineScope: CoroutineScope,
): StateFlow<SessionMetadata?> =
    map { it?.toLegacySessionMetadata() }
        .stateIn(
            scope = sdkCoroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = null,
        )
