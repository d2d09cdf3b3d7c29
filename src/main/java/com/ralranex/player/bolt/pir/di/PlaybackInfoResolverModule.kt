/*
 * Declares the Koin module that builds the playback info resolver and its helpers.
 * createResolverModule registers one definition per provider function. Each provider builds one
 * object, taking mappers and Gson from the scope and runtime collaborators from the positional
 * parameters given at lookup. Building the resolver pulls in the request mapper, which needs the
 * device and preference mappers and Gson. It also pulls in the response mapper, which needs the
 * error mapper. The resolver is found only under the BOLT_PIR qualifier.
 */
package com.ralranex.player.bolt.pir.di

import com.google.gson.Gson
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesProvider
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.player.bolt.pir.core.AdvertInfoParamsManager
import com.ralranex.player.bolt.pir.core.AppMetadataProvider
import com.ralranex.player.bolt.pir.core.BoltPlaybackInfoResolver
import com.ralranex.player.bolt.pir.core.PlaybackInfoResolverRequestExtraParamProvider
import com.ralranex.player.bolt.pir.mapper.BoltErrorMapper
import com.ralranex.player.bolt.pir.mapper.DeviceInfoMapper
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoRequestMapper
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoResponseMapper
import com.ralranex.player.bolt.pir.mapper.UserPreferenceMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module as dt_a_2
import org.koin.core.parameter.ParametersHolder as et_a_2
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope as ht_a_2
import org.koin.dsl.module

// Registers every definition in the root scope: one singleton, the rest as factories,
// with the resolver qualified by BOLT_PIR.
private fun createResolverModule(module: dt_a_2) {
    // As a single, one Gson instance is shared by the request mapper and the resolver across all
    // lookups.
    module.single<Gson> { params -> provideSingletonService(this, params) }
    // Factories give a fresh mapper on each lookup, so two resolvers built in turn get separate
    // mapper instances.
    module.factory<DeviceInfoMapper> { params -> provideDeviceInfoMapper(this, params) }
    module.factory<UserPreferenceMapper> { params -> provideUserPreferenceMapper(this, params) }
    module.factory<BoltErrorMapper> { params -> provideBoltErrorMapper(this, params) }
    module.factory<PlaybackInfoRequestMapper> { params -> providePlaybackInfoRequestMapper(this, params) }
    module.factory<PlaybackInfoResponseMapper> { params -> providePlaybackInfoResponseMapper(this, params) }
    // Needs its extra-parameter provider passed as parameter 0, which is read as a nullable type.
    module.factory<AdvertInfoParamsManager> { params -> provideAdvertInfoParamsManager(this, params) }
    // Callers must look this up with named(BOLT_PIR); an unqualified lookup of
    // PlaybackInfoResolver does not match this definition.
    module.factory<PlaybackInfoResolver>(named(BOLT_PIR)) { params -> providePlaybackInfoResolver(this, params) }
}

/**
 * Ignores the scope and parameters and builds Gson with default settings.
 */
private fun provideSingletonService(it: ht_a_2, params: et_a_2): Gson = Gson()
private fun provideDeviceInfoMapper(it: ht_a_2, params: et_a_2): DeviceInfoMapper =
    DeviceInfoMapper()

private fun provideUserPreferenceMapper(it: ht_a_2, params: et_a_2): UserPreferenceMapper =
    UserPreferenceMapper()

private fun provideBoltErrorMapper(it: ht_a_2, params: et_a_2): BoltErrorMapper =
    BoltErrorMapper()


/**
 * Mappers come from the scope, so DeviceInfoMapper, UserPreferenceMapper and Gson must be
 * registered before this is resolved.
 */
private fun providePlaybackInfoRequestMapper(
    scope: ht_a_2,
    params: et_a_2
): PlaybackInfoRequestMapper {
    // androidContext() requires the Koin application to have been started with an Android context.
    return PlaybackInfoRequestMapper(
        scope.get<DeviceInfoMapper>(),
        scope.get<UserPreferenceMapper>(),
        scope.androidContext(),
        scope.get<Gson>()
    )
}

private fun providePlaybackInfoResponseMapper(
    scope: ht_a_2,
    params: et_a_2
): PlaybackInfoResponseMapper {
    return PlaybackInfoResponseMapper(
        scope.get<BoltErrorMapper>()
    )
}

private fun provideAdvertInfoParamsManager(
    scope: ht_a_2,
    parameters: et_a_2
): AdvertInfoParamsManager {
    // Only parameter 0 is read; any parameters after it are ignored.
    return AdvertInfoParamsManager(
        parameters.elementAt<PlaybackInfoResolverRequestExtraParamProvider?>(
            0,
            PlaybackInfoResolverRequestExtraParamProvider::class
        )
    )
}

/**
 * Runtime dependencies are read by position, so callers must pass them in this order: 0
 * DeviceMetadataProvider, 1 NetworkClient, 2 AppMetadataProvider, 3 AdvertInfoParamsManager, 4
 * PlayerUserPreferencesProvider. Only the mappers and Gson come from the scope.
 */
private fun providePlaybackInfoResolver(
    scope: ht_a_2,
    parameters: et_a_2
): PlaybackInfoResolver {
    val deviceMetadataProvider =
        parameters.elementAt<DeviceMetadataProvider>(0, DeviceMetadataProvider::class)
    val networkClient = parameters.elementAt<NetworkClient>(1, NetworkClient::class)
    val appMetadataProvider = parameters.elementAt<AppMetadataProvider>(2, AppMetadataProvider::class)
    val advertInfoParamsManager =
        parameters.elementAt<AdvertInfoParamsManager>(3, AdvertInfoParamsManager::class)
    // Parameter 4 is read as nullable, so callers may pass null when they have no user
    // preferences.
    val userPreferences =
        parameters.elementAt<PlayerUserPreferencesProvider?>(4, PlayerUserPreferencesProvider::class)
    // Mappers are resolved at build time, so both mapper factories run again on every resolver
    // lookup, while Gson stays shared.
    return BoltPlaybackInfoResolver(
        playbackInfoRequestMapper = scope.get<PlaybackInfoRequestMapper>(),
        playbackInfoResponseMapper = scope.get<PlaybackInfoResponseMapper>(),
        networkClient = networkClient,
        deviceMetadataProvider = deviceMetadataProvider,
        advertInfoParamsManager = advertInfoParamsManager,
        appMetadataProvider = appMetadataProvider,
        gson = scope.get<Gson>(),
        playerUserPreferencesProvider = userPreferences

    )
}

/**
 * Used both when registering and when looking up the resolver, so changing it changes the lookup
 * key callers need.
 */
const val BOLT_PIR = "bolt"

/**
 * Must be loaded into the Koin application for any of these definitions to resolve.
 */
val resolverModule = module { createResolverModule(this) }
