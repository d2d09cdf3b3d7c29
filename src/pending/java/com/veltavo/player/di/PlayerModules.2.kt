/*
 * Builds three dependency modules for the player: playerModule, drmModule and castModule.
 * playerModule hands its player-scope declarations to declarePlayerScope, then registers a series
 * of root-scope definitions. Each definition pairs a type with a create function that gets the
 * resolving scope and the call parameters. Singleton-kind definitions are added through bt.e_2,
 * and factory-kind ones through bt.a_2 with 0. The two private DRM builders at the end take their
 * stream-specific inputs by position from the parameters and resolve every other collaborator from
 * the scope.
 */
package com.veltavo.player.di

import am.JsonCodec
import android.content.SharedPreferences
import android.os.Handler
import android.view.LayoutInflater
import com.veltavo.player.capabilities.CodecProfileAndLevelMapper
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.capabilities.HdrCapabilitiesManager
import com.veltavo.player.capabilities.MediaCodecInfoWrapper
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.drm.DrmInstrumentationHelper
import com.veltavo.player.drm.DrmSessionManagerFactory
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.drm.PlayerMediaDrmCallback
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerAudioListener
import com.veltavo.player.manifest.metadata.PdtMetadataHandlerFactory
import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import com.veltavo.player.remoteconfig.FirebaseManager
import com.veltavo.player.remoteconfig.RemoteConfigManager
import com.veltavo.player.utils.AudioFocusHandler
import com.veltavo.player.utils.ResourcesWrapper
import com.veltavo.player.utils.SystemVolumeChangeObserver
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.hdmi.mode.HdmiModeSwitcher
import f4.v_2
import k00.z_2
import tu.s_2

/**
 * This string is the only input to mainThread, so changing it changes the qualifier under which
 * the s_2 definition below is registered.
 */
internal const val PLAYER_MAIN_THREAD = "main_thread"
internal val mainThread = ft.b_2(PLAYER_MAIN_THREAD)

/**
 * Feeds androidSdkVersion in the same way, and that value qualifies the Int definition below.
 */
internal const val ANDROID_SDK_VERSION_DEPENDENCY = "android_sdk_version"
internal val androidSdkVersion = ft.b_2(ANDROID_SDK_VERSION_DEPENDENCY)

/**
 * Inside this block, d, a and the kind values come from the block's receiver, so every definition
 * here belongs to playerModule.
 */
val playerModule = jt.b_2.b {
    // Definitions living in the player scope
    d(PLAYER_SCOPE_NAME) { declarePlayerScope(this) }

    // Definitions registered at the root scope, either as singletons or as factories
    val rootScopeQualifier = gt.c_2.e
    // Each kind is kept paired with its add call: singletonKind definitions go through bt.e_2 and
    // factoryKind definitions go through bt.a_2(…, 0). Changing one side without the other breaks
    // that pairing.
    val singletonKind = zs.d_2.Singleton
    val factoryKind = zs.d_2.Factory

    // Like every entry in this block, this one passes null as its qualifier unless a named value
    // is needed, and passes an empty list as its last argument.
    val remoteConfigManagerDefinition = zs.a_2(
        rootScopeQualifier, RemoteConfigManager::class, null,
        { createRemoteConfigManager(this, it) }, singletonKind, emptyList()
    )
    a(bt.e_2(remoteConfigManagerDefinition))

    val firebaseManagerDefinition = zs.a_2(
        rootScopeQualifier, FirebaseManager::class, null,
        { createFirebaseManager(this, it) }, singletonKind, emptyList()
    )
    a(bt.e_2(firebaseManagerDefinition))

    // JsonCodec is the only type here built by the general createModuleDependency function rather
    // than a type-specific one.
    val jsonCodecDefinition = zs.a_2(
        rootScopeQualifier, JsonCodec::class, null,
        { createModuleDependency(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(jsonCodecDefinition, 0))

    // This is the only Int registered in this block, and it carries the androidSdkVersion
    // qualifier instead of null.
    val androidSdkVersionDefinition = zs.a_2(
        rootScopeQualifier, Int::class, androidSdkVersion,
        { createAndroidSdkVersion(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(androidSdkVersionDefinition, 0))

    // s_2 is registered under the mainThread qualifier, which ties it to the PLAYER_MAIN_THREAD
    // string.
    val mainThreadDefinition = zs.a_2(
        rootScopeQualifier, s_2::class, mainThread,
        { createDependencyProvider(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(mainThreadDefinition, 0))

    val mediaCodecInfoWrapperDefinition = zs.a_2(
        rootScopeQualifier, MediaCodecInfoWrapper::class, null,
        { createMediaCodecInfoWrapper(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(mediaCodecInfoWrapperDefinition, 0))

    val codecProfileAndLevelMapperDefinition = zs.a_2(
        rootScopeQualifier, CodecProfileAndLevelMapper::class, null,
        { createCodecProfileAndLevelMapper(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(codecProfileAndLevelMapperDefinition, 0))

    val hdrCapabilitiesManagerDefinition = zs.a_2(
        rootScopeQualifier, HdrCapabilitiesManager::class, null,
        { createHdrCapabilitiesManager(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(hdrCapabilitiesManagerDefinition, 0))

    val deviceMediaCapabilitiesProviderDefinition = zs.a_2(
        rootScopeQualifier, DeviceMediaCapabilitiesProvider::class, null,
        { createDeviceMediaCapabilitiesProvider(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(deviceMediaCapabilitiesProviderDefinition, 0))

    val layoutInflaterDefinition = zs.a_2(
        rootScopeQualifier, LayoutInflater::class, null,
        { createLayoutInflater(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(layoutInflaterDefinition, 0))

    // Handler is registered with a null qualifier, unlike the s_2 entry above, which carries the
    // mainThread name.
    val handlerDefinition = zs.a_2(
        rootScopeQualifier, Handler::class, null,
        { createMainHandler(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(handlerDefinition, 0))

    // SystemVolumeChangeObserver, AudioFocusHandler and SharedPreferences are singleton-kind
    // entries, like RemoteConfigManager and FirebaseManager.
    val systemVolumeChangeObserverDefinition = zs.a_2(
        rootScopeQualifier, SystemVolumeChangeObserver::class, null,
        { createSystemVolumeChangeObserver(this, it) }, singletonKind, emptyList()
    )
    a(bt.e_2(systemVolumeChangeObserverDefinition))

    val exoPlayerAudioListenerDefinition = zs.a_2(
        rootScopeQualifier, ExoPlayerAudioListener::class, null,
        { createExoPlayerAudioListener(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(exoPlayerAudioListenerDefinition, 0))

    val resourcesWrapperDefinition = zs.a_2(
        rootScopeQualifier, ResourcesWrapper::class, null,
        { createResourcesWrapper(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(resourcesWrapperDefinition, 0))

    val hdmiModeSwitcherDefinition = zs.a_2(
        rootScopeQualifier, HdmiModeSwitcher::class, null,
        { createHdmiModeSwitcher(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(hdmiModeSwitcherDefinition, 0))

    val connectivityManagerWrapperDefinition = zs.a_2(
        rootScopeQualifier, ConnectivityManagerWrapper::class, null,
        { createConnectivityManagerWrapper(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(connectivityManagerWrapperDefinition, 0))

    val audioFocusHandlerDefinition = zs.a_2(
        rootScopeQualifier, AudioFocusHandler::class, null,
        { createAudioFocusHandler(this, it) }, singletonKind, emptyList()
    )
    a(bt.e_2(audioFocusHandlerDefinition))

    val sharedPreferencesDefinition = zs.a_2(
        rootScopeQualifier, SharedPreferences::class, null,
        { createSharedPreferences(this, it) }, singletonKind, emptyList()
    )
    a(bt.e_2(sharedPreferencesDefinition))

    // The last two entries are the manifest-related PdtMetadataHandlerFactory and
    // ExoPlayerTimelineDataProvider, both factory kind.
    val pdtMetadataHandlerFactoryDefinition = zs.a_2(
        rootScopeQualifier, PdtMetadataHandlerFactory::class, null,
        { createPdtMetadataHandlerFactory(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(pdtMetadataHandlerFactoryDefinition, 0))

    val exoPlayerTimelineDataProviderDefinition = zs.a_2(
        rootScopeQualifier, ExoPlayerTimelineDataProvider::class, null,
        { createExoPlayerTimelineDataProvider(this, it) }, factoryKind, emptyList()
    )
    a(bt.a_2(exoPlayerTimelineDataProviderDefinition, 0))
}

/**
 * All drm definitions come from declareDrmModule. Nothing DRM-related is declared in playerModule.
 */
val drmModule = jt.b_2.b { declareDrmModule(this) }

/**
 * In the same way, castModule delegates all of its declarations to declareCastModule.
 */
val castModule = jt.b_2.b { declareCastModule(this) }

/**
 * The parameters are read by position: index 0 must be a StreamInfo.DrmInfo and index 1 a v_2. Any
 * caller building this callback has to supply them in that order.
 */
private fun createPlayerMediaDrmCallback(scope: ht.a_2, params: et.a_2): PlayerMediaDrmCallback {
    val drmInfo: StreamInfo.DrmInfo = params.a(0, StreamInfo.DrmInfo::class)
    val factory: v_2 = params.a(1, v_2::class)
    val playerId: PlayerId = scope.b(null, null, PlayerId::class)
    val client: z_2 = scope.b(null, null, z_2::class)
    // EventPublisher is looked up with the qualifier ft.c_2(EventBus::class) rather than null.
    // createDrmSessionManager uses the same lookup.
    val eventPublisher: EventPublisher = scope.b(ft.c_2(EventBus::class), null, EventPublisher::class)
    val drmInstrumentationHelper: DrmInstrumentationHelper = scope.b(null, null, DrmInstrumentationHelper::class)
    // The constructor order differs from the order of the lookups above. drmInfo goes second and
    // client goes fifth, so reordering these arguments has to follow the constructor's order.
    return PlayerMediaDrmCallback(playerId, drmInfo, factory, eventPublisher, client, drmInstrumentationHelper)
}

/**
 * Only the DrmInfo at parameter index 0 comes from the caller. PlayerId, the output-protection
 * monitor, EventPublisher, device capabilities and the instrumentation helper are all resolved
 * from the scope.
 */
private fun createDrmSessionManager(scope: ht.a_2, params: et.a_2): PlayerDrmSessionManager {
    val drmInfo: StreamInfo.DrmInfo = params.a(0, StreamInfo.DrmInfo::class)
    // The value built by DrmSessionManagerFactory is returned as this function's
    // PlayerDrmSessionManager result.
    return DrmSessionManagerFactory(
        scope.b<PlayerId>(null, null, PlayerId::class),
        drmInfo,
        scope.b<InsufficientOutputProtectionsMonitor>(null, null, InsufficientOutputProtectionsMonitor::class),
        scope.b<EventPublisher>(ft.c_2(EventBus::class), null, EventPublisher::class),
        scope.b<DeviceMediaCapabilitiesProvider>(null, null, DeviceMediaCapabilitiesProvider::class),
        scope.b<DrmInstrumentationHelper>(null, null, DrmInstrumentationHelper::class),
    )
}
