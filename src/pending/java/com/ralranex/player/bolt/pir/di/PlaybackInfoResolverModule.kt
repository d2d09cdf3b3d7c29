package com.ralranex.player.bolt.pir.di

import am.j_2
import bt.e_2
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
import gt.c_2

// Registers every definition in the root scope: one singleton, the rest as factories,
// with the resolver qualified by BOLT_PIR.
private fun createResolverModule(module: dt.a_2) {
    // The only singleton here. The request mapper and the resolver (as jsonCodec) both get this
    // instance.
    module.a(
        e_2(
            zs.a_2(c_2.e, j_2::class, null, ::provideSingletonService, zs.d_2.Singleton, emptyList())
        )
    )
    module.a(
        bt.a_2(
            zs.a_2(c_2.e, DeviceInfoMapper::class, null, ::provideDeviceInfoMapper, zs.d_2.Factory, emptyList()),
            0
        )
    )
    module.a(
        bt.a_2(
            zs.a_2(c_2.e, UserPreferenceMapper::class, null, ::provideUserPreferenceMapper, zs.d_2.Factory, emptyList()),
            0
        )
    )
    module.a(
        bt.a_2(
            zs.a_2(c_2.e, BoltErrorMapper::class, null, ::provideBoltErrorMapper, zs.d_2.Factory, emptyList()),
            0
        )
    )
    module.a(
        bt.a_2(
            zs.a_2(
                c_2.e,
                PlaybackInfoRequestMapper::class,
                null,
                ::providePlaybackInfoRequestMapper,
                zs.d_2.Factory,
                emptyList()
            ),
            0
        )
    )
    module.a(
        bt.a_2(
            zs.a_2(
                c_2.e,
                PlaybackInfoResponseMapper::class,
                null,
                ::providePlaybackInfoResponseMapper,
                zs.d_2.Factory,
                emptyList()
            ),
            0
        )
    )
    module.a(
        bt.a_2(
            zs.a_2(
                c_2.e,
                AdvertInfoParamsManager::class,
                null,
                ::provideAdvertInfoParamsManager,
                zs.d_2.Factory,
                emptyList()
            ),
            0
        )
    )
    // Qualified by BOLT_PIR, so lookups of this PlaybackInfoResolver must pass the same qualifier.
    module.a(
        bt.a_2(
            zs.a_2(
                c_2.e,
                PlaybackInfoResolver::class,
                ft.b_2(BOLT_PIR),
                ::providePlaybackInfoResolver,
                zs.d_2.Factory,
                emptyList()
            ),
            0
        )
    )
}

private fun provideSingletonService(it: ht.a_2, params: et.a_2): j_2 = j_2()
private fun provideDeviceInfoMapper(it: ht.a_2, params: et.a_2): DeviceInfoMapper =
    DeviceInfoMapper()

private fun provideUserPreferenceMapper(it: ht.a_2, params: et.a_2): UserPreferenceMapper =
    UserPreferenceMapper()

private fun provideBoltErrorMapper(it: ht.a_2, params: et.a_2): BoltErrorMapper =
    BoltErrorMapper()


/**
 * Mappers come from the scope, so DeviceInfoMapper, UserPreferenceMapper and j_2 must be
 * registered before this is resolved.
 */
private fun providePlaybackInfoRequestMapper(
    scope: ht.a_2,
    params: et.a_2
): PlaybackInfoRequestMapper {
    return PlaybackInfoRequestMapper(
        scope.b<DeviceInfoMapper>(null, null, DeviceInfoMapper::class),
        scope.b<UserPreferenceMapper>(null, null, UserPreferenceMapper::class),
        ws.e_2.a(scope),
        scope.b<j_2>(null, null, j_2::class)
    )
}

private fun providePlaybackInfoResponseMapper(
    scope: ht.a_2,
    params: et.a_2
): PlaybackInfoResponseMapper {
    return PlaybackInfoResponseMapper(
        scope.b<BoltErrorMapper>(null, null, BoltErrorMapper::class)
    )
}

/**
 * The caller must pass the PlaybackInfoResolverRequestExtraParamProvider as parameter 0.
 */
private fun provideAdvertInfoParamsManager(
    scope: ht.a_2,
    parameters: et.a_2
): AdvertInfoParamsManager {
    return AdvertInfoParamsManager(
        parameters.a<PlaybackInfoResolverRequestExtraParamProvider>(
            0,
            PlaybackInfoResolverRequestExtraParamProvider::class
        )
    )
}

/**
 * Runtime dependencies are read by position, so callers must pass them in this order: 0
 * DeviceMetadataProvider, 1 NetworkClient, 2 AppMetadataProvider, 3 AdvertInfoParamsManager, 4
 * PlayerUserPreferencesProvider. Only the mappers and j_2 come from the scope.
 */
private fun providePlaybackInfoResolver(
    scope: ht.a_2,
    parameters: et.a_2
): PlaybackInfoResolver {
    val deviceMetadataProvider =
        parameters.a<DeviceMetadataProvider>(0, DeviceMetadataProvider::class)
    val networkClient = parameters.a<NetworkClient>(1, NetworkClient::class)
    val appMetadataProvider = parameters.a<AppMetadataProvider>(2, AppMetadataProvider::class)
    // Taken from the caller's parameters at index 3, not resolved from this module.
    val advertInfoParamsManager =
        parameters.a<AdvertInfoParamsManager>(3, AdvertInfoParamsManager::class)
    val userPreferences =
        parameters.a<PlayerUserPreferencesProvider>(4, PlayerUserPreferencesProvider::class)
    return BoltPlaybackInfoResolver(
        requestMapper = scope.b<PlaybackInfoRequestMapper>(null, null, PlaybackInfoRequestMapper::class),
        responseMapper = scope.b<PlaybackInfoResponseMapper>(null, null, PlaybackInfoResponseMapper::class),
        networkClient = networkClient,
        deviceMetadataProvider = deviceMetadataProvider,
        advertInfoParamsManager = advertInfoParamsManager,
        appMetadataProvider = appMetadataProvider,
        jsonCodec = scope.b<j_2>(null, null, j_2::class),
        userPreferences = userPreferences

    )
}

/**
 * Qualifier value for the resolver. Changing it changes what callers must request.
 */
const val BOLT_PIR = "bolt"

/**
 * Holds the definitions; they take effect only once this module is loaded.
 */
val resolverModule = jt.b_2.b(::createResolverModule)
