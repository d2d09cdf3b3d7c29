/*
 * Registers Koin factories, so each request builds a new instance; the HDR manager takes the codec
 * wrapper and Android context, and the capabilities provider resolves its constructor arguments
 * from these definitions.
 */
package com.veltavo.player.di

import com.veltavo.player.capabilities.CodecProfileAndLevelMapper
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.capabilities.HdrCapabilitiesManager
import com.veltavo.player.capabilities.MediaCodecInfoWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import tu.s_2
import scheduler.a_2

val playerModule = module {

    factory<s_2> {
        a_2.a()
    }

    factory {
        MediaCodecInfoWrapper()
    }

    factory {
        CodecProfileAndLevelMapper()
    }

    factory<HdrCapabilitiesManager> {
        // The codec info wrapper is resolved before the Android context.
        val wrapper = get<MediaCodecInfoWrapper>()
        HdrCapabilitiesManager(androidContext(), wrapper)
    }

    factory<DeviceMediaCapabilitiesProvider> {
        // Each get() takes its type from the constructor parameter, and a type with no loaded
        // definition fails when resolved.
        DeviceMediaCapabilitiesProvider(get(), get(), get())
    }
}
