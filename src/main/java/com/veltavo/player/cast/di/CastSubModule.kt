/*
 * Koin module that binds the cast interactor and SDK availability to stub versions, each held as
 * one shared instance.
 */
package com.veltavo.player.cast.di

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.interactor.CastInteractorStub
import com.veltavo.player.cast.utils.CastSdkAvailability
import com.veltavo.player.cast.utils.CastSdkAvailabilityStub
import org.koin.core.module.Module
import org.koin.dsl.module

val castStubModule: Module = module {
    single<CastInteractor> { CastInteractorStub() }
    // Binds the existing CastSdkAvailabilityStub value itself, so nothing is constructed here.
    single<CastSdkAvailability> { CastSdkAvailabilityStub }
}
