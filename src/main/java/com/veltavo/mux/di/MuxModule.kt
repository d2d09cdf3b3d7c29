package com.veltavo.mux.di

import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.network.APIService
import com.veltavo.mux.network.MuxApiService
import com.veltavo.mux.network.MuxNetworkClient
import com.veltavo.mux.network.RequestInterceptor
import com.veltavo.mux.utils.DefaultScreenSizeProvider
import com.veltavo.mux.utils.ScreenSizeProvider
import com.veltavo.mux.utils.connectivity.DefaultMuxConnectivityProvider
import com.veltavo.mux.utils.connectivity.MuxConnectivityManagerWrapper
import com.veltavo.mux.utils.connectivity.MuxConnectivityProvider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

private const val BASE_URL = "https://api.mux.com"

private const val DEFAULT_TIMEOUT = 15L

// Every link of the HTTP chain is a factory; the logger and the screen size provider are singletons.
val muxModule: Module =
    module {
        factory { RequestInterceptor() }
        // MuxLogger is an object, so the singleton and the value returned are always the same
        // instance.
        single<HttpLoggingInterceptor.Logger> { MuxLogger }
        single {
            HttpLoggingInterceptor(get<HttpLoggingInterceptor.Logger>()).apply {
                // The level is set before the instance is cached, so every consumer receives it
                // already at BODY.
                level = HttpLoggingInterceptor.Level.BODY
            }
        }
        // Factory scope gives this service its own RequestInterceptor, a separate instance from
        // the one added to the HTTP client chain below.
        factory { MuxApiService(get(), get()) }
        // Each resolution builds a new chain down through MuxApiService, APIService, Retrofit and
        // the client, because every link is a factory.
        factory { MuxNetworkClient(get(), get(), get()) }
        factory { MuxNetworkClient.UriFactory() }
        factory { MuxNetworkClient.RequestBodyFactory() }
        factory {
            // All three client timeouts use DEFAULT_TIMEOUT seconds. RequestInterceptor goes into
            // the chain before the logging interceptor.
            OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(get<RequestInterceptor>())
                .addInterceptor(get<HttpLoggingInterceptor>())
                .build()
        }
        // Retrofit and the client are rebuilt on every resolution. A singleton here would reuse
        // one client and keep its interceptors.
        factory {
            Retrofit
                .Builder()
                .baseUrl(BASE_URL)
                .client(get<OkHttpClient>())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService::class.java)
        }
        // Built once from the Android context. Later resolutions reuse this provider.
        single<ScreenSizeProvider> { DefaultScreenSizeProvider(androidContext()) }
        factory { MuxConnectivityManagerWrapper(androidContext()) }
        // Each provider gets a fresh MuxConnectivityManagerWrapper, because the wrapper is
        // registered as a factory.
        factory<MuxConnectivityProvider> { DefaultMuxConnectivityProvider(get()) }
    }
