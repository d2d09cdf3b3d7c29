/*
 * Turns session metadata into a BrightLine consent flag and exposes it as a StateFlow owned by the
 * caller's coroutine scope. For example, consent metadata with a null performanceFunctional yields
 * true.
 */
@file:JvmName("BrightLineUserTrackingUseCaseKt")

package com.veltavo.adtech.sdk.brightline

import com.veltavo.adtech.core.models.SessionMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// No session or no consent metadata means no consent; missing performance/functional flag defaults to consent.
internal val SessionMetadata?.brightLineConsentSettings: Boolean
    get() = this?.consentManagementMetadata?.let { it.performanceFunctional ?: true } ?: false

/**
 * Eager sharing starts collecting at once. The value stays null until the first emission is
 * mapped, so "not yet known" stays distinct from false.
 */
internal fun Flow<SessionMetadata?>.getBrightLineConsentSettingsState(scope: CoroutineScope): StateFlow<Boolean?> =
    map { it.brightLineConsentSettings }.stateIn(scope, SharingStarted.Eagerly, null)
