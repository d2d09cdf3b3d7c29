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

// Factory definitions are registered through factory, singletons through single.
val muxModule: Module =
    module {
        factory { RequestInterceptor() }
        // MuxLogger is an object, so the singleton and the value returned are always the same
        // instance.
        single<HttpLoggingInterceptor.Logger> { MuxLogger }
        single {
            HttpLoggingInterceptor(get<HttpLoggingInterceptor.Logger>()).apply {
                // level is set before the instance is cached, so every consumer receives
                // it already at BODY.
                level = HttpLoggingInterceptor.Level.BODY
            }
        }
        // Factory scope gives this service its own RequestInterceptor, a separate instance from
        // the one added to the HTTP client chain below.
        factory {
            MuxApiService(
                get<RequestInterceptor>(),
                get<APIService>(),
            )
        }
        // Each resolution builds a new chain down through MuxApiService, APIService, Retrofit and
        // the client, because every link is a factory.
        factory {
            MuxNetworkClient(
                get<MuxApiService>(),
                get<MuxNetworkClient.UriFactory>(),
                get<MuxNetworkClient.RequestBodyFactory>(),
            )
        }
        factory { MuxNetworkClient.UriFactory() }
        factory { MuxNetworkClient.RequestBodyFactory() }
        factory {
            val builder = OkHttpClient().newBuilder()
            val unit = TimeUnit.SECONDS
            // All three client timeouts use DEFAULT_TIMEOUT seconds.
            builder.connectTimeout(DEFAULT_TIMEOUT, unit)
            builder.readTimeout(DEFAULT_TIMEOUT, unit)
            builder.writeTimeout(DEFAULT_TIMEOUT, unit)
            val interceptors = builder.interceptors()
            // RequestInterceptor goes into the list before the HttpLoggingInterceptor instance, so
            // swapping these two lines changes their order in the chain.
            interceptors.add(get<RequestInterceptor>())
            // This HttpLoggingInterceptor is a singleton, so every client built here shares one
            // instance and its BODY setting.
            interceptors.add(get<HttpLoggingInterceptor>())
            builder.build()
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
        // Built once from androidContext(). Later resolutions reuse this provider.
        single<ScreenSizeProvider> { DefaultScreenSizeProvider(androidContext()) }
        factory { MuxConnectivityManagerWrapper(androidContext()) }
        // Each provider gets a fresh MuxConnectivityManagerWrapper, because the wrapper is
        // registered as a factory.
        factory<MuxConnectivityProvider> {
            DefaultMuxConnectivityProvider(
                get<MuxConnectivityManagerWrapper>(),
            )
        }
    }
