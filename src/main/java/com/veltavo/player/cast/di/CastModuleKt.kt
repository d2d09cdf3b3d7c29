/*
 * Declares the Koin dependency graph for casting: the shared Cast SDK context and the session
 * manager read from it, the custom-message handlers, plus the event coordinator and the
 * interactor. Definitions marked single yield one instance per Koin container, while factory
 * definitions build a new object on every lookup. The state handler and interactor are built
 * eagerly when Koin starts, pulling their dependencies with them, and both are released through
 * onClose when their definitions are closed.
 */
package com.veltavo.player.cast.di

import android.content.Context
import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.audio.CastAudioHandler
import com.veltavo.player.cast.audio.CastAudioHandlerImpl
import com.veltavo.player.cast.button.CastButtonHandler
import com.veltavo.player.cast.button.CastButtonHandlerImpl
import com.veltavo.player.cast.captions.CastCaptionHandler
import com.veltavo.player.cast.captions.CastCaptionHandlerImpl
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.command.CastCommandHandler
import com.veltavo.player.cast.command.CastCommandHandlerImpl
import com.veltavo.player.cast.dialog.CastDialogManager
import com.veltavo.player.cast.dialog.CastDialogManagerImpl
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.interactor.CastInteractorImpl
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandler
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandlerImpl
import com.veltavo.player.cast.receiver.RemoteMediaClientListener
import com.veltavo.player.cast.receiver.RemotePlayerProgressListener
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.cast.session.CastSessionEventHandler
import com.veltavo.player.cast.session.CastSessionEventListener
import com.veltavo.player.cast.skip.CastSkipHandler
import com.veltavo.player.cast.skip.CastSkipHandlerImpl
import com.veltavo.player.cast.state.CastStateHandler
import com.veltavo.player.cast.timeout.CastSessionTimeOutHandler
import com.veltavo.player.cast.timeout.CastSessionTimeOutHandlerImpl
import com.veltavo.player.cast.upNext.CastUpNextHandler
import com.veltavo.player.cast.upNext.CastUpNextHandlerImpl
import com.veltavo.player.cast.utils.CastAppIdProvider
import com.veltavo.player.cast.utils.CastSchedulerProvider
import com.veltavo.player.cast.utils.CastSdkAvailability
import com.veltavo.player.cast.utils.CastSdkAvailabilityImpl
import com.veltavo.player.cast.utils.SchedulerProvider
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager
import androidx.mediarouter.media.MediaRouter
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.dsl.onClose

val castModule = module {
    // Eager creation obtains the shared CastContext at Koin startup rather than on first
    // injection, and every later get<CastContext>() returns this same instance.
    single(createdAtStart = true) {
        CastContext.getSharedInstance(get<Context>())
    }
    // Also eager, and onClose calls release() when the definition is closed; the ?. covers the
    // nullable instance Koin hands to the callback.
    single(createdAtStart = true) {
        CastStateHandler(get<CastContext>())
    } onClose { it?.release() }
    // Not a new object: the SessionManager is read from the singleton CastContext, so it is that
    // context's own manager.
    single<SessionManager> {
        get<CastContext>().sessionManager
    }
    // A factory, so each lookup calls MediaRouter.getInstance again instead of Koin holding a
    // reference.
    factory {
        MediaRouter.getInstance(get<Context>())
    }
    single {
        CastMediaLoader(get())
    }
    factory {
        CastAppIdProvider(get())
    }
    factory<CastDialogManager> {
        CastDialogManagerImpl()
    }
    factory {
        RemoteMediaClientListener()
    }
    factory {
        CastSessionEventListener()
    }
    factory<SchedulerProvider> {
        CastSchedulerProvider()
    }
    factory {
        CastSessionEventHandler(get(), get())
    }
    single {
        RemotePlayerStatusHandler(get(), get(), get())
    }
    factory {
        RemotePlayerProgressListener()
    }
    // Each of these six handlers is a single built from the one CastReceiverCustomMessageHandler
    // declared at the end, so all of them share it; Koin resolves by type when an instance is
    // first created, so declaration order here does not matter.
    single {
        CastLoadInterruptHandlerImpl(get<CastReceiverCustomMessageHandler>())
    } bind CastLoadInterruptHandler::class
    single {
        CastSkipHandlerImpl(get<CastReceiverCustomMessageHandler>())
    } bind CastSkipHandler::class
    // Declared with a type argument instead of bind, so only the CastUpNextHandler interface is
    // registered and asking for CastUpNextHandlerImpl directly would not resolve; the timeout
    // handler below works the same way.
    single<CastUpNextHandler> {
        CastUpNextHandlerImpl(get<CastReceiverCustomMessageHandler>())
    }
    single<CastSessionTimeOutHandler> {
        CastSessionTimeOutHandlerImpl(get<CastReceiverCustomMessageHandler>())
    }
    single {
        CastAudioHandlerImpl(get<CastReceiverCustomMessageHandler>())
    } bind CastAudioHandler::class
    single {
        CastCaptionHandlerImpl(get<CastReceiverCustomMessageHandler>())
    } bind CastCaptionHandler::class
    // Factories, so every injection point receives its own button or command handler, unlike the
    // single handlers above.
    factory<CastButtonHandler> {
        CastButtonHandlerImpl(get(), get())
    }
    factory<CastCommandHandler> {
        CastCommandHandlerImpl(get(), get())
    }
    // bind registers this one instance under both CastEventsCoordinator and CastEventsObserver, so
    // both lookups share it.
    single {
        CastEventsCoordinator(get(), get(), get(), get(), get())
    } bind CastEventsObserver::class
    // Created at startup, which also constructs its twelve dependencies at that moment; onClose
    // releases it when the definition is closed.
    single<CastInteractor>(createdAtStart = true) {
        CastInteractorImpl(
            get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(),
            get(), get()
        )
    } onClose { it?.release() }
    // CastSdkAvailabilityImpl is returned as is, with no constructor call, so the single reuses
    // that existing object.
    single<CastSdkAvailability> {
        CastSdkAvailabilityImpl
    }
    single {
        CastReceiverCustomMessageHandler(get())
    }
}
