/*
 * Provides the default bootstrapper; Java reaches this top-level property through the
 * GooglePalBootstrapperKt class name set here.
 */
@file:JvmName("GooglePalBootstrapperKt")

package com.veltavo.adtech.googlepal

/**
 * Each call builds a new GooglePalFacadeImpl and caches nothing, reordering the arguments to that
 * constructor's order, so both orders must stay matched when either signature changes.
 */
val bootstrapGooglePal: GooglePalBootstrapper = GooglePalBootstrapper { appContext,
                                                                        consentSettingsState,
                                                                        shouldTrackUserState,
                                                                        googlePalConfig,
                                                                        sharedPreferencesStorageProvider,
                                                                        logger,
                                                                        sdkCoroutineScope ->
    GooglePalFacadeImpl(
        consentSettingsState,
        sdkCoroutineScope,
        appContext,
        sharedPreferencesStorageProvider,
        shouldTrackUserState,
        googlePalConfig,
        logger
    )
}
