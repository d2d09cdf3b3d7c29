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
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

private const val BASE_URL = "https://api.mux.com"

private const val DEFAULT_TIMEOUT = 15L

// Factory definitions are registered through bt.a_2, singletons through bt.e_2.
val muxModule: dt.a_2 =
    jt.b_2.b { module ->
        val scopeQualifier: ft.b_2 = gt.c_2.e
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    RequestInterceptor::class,
                    null,
                    { _, _ -> RequestInterceptor() },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        // MuxLogger is an object, so the singleton and the value returned are always the same
        // instance.
        module.a(
            bt.e_2(
                zs.a_2(
                    scopeQualifier,
                    x00.a_2.b_2::class,
                    null,
                    { _, _ -> MuxLogger },
                    zs.d_2.Singleton,
                    emptyList(),
                ),
            ),
        )
        module.a(
            bt.e_2(
                zs.a_2(
                    scopeQualifier,
                    x00.a_2::class,
                    null,
                    { scope, _ ->
                        x00.a_2(scope.b(null, null, x00.a_2.b_2::class) as x00.a_2.b_2).apply {
                            // c is set before the instance is cached, so every consumer receives
                            // it already at BODY.
                            c = x00.a_2.a_3.BODY
                        }
                    },
                    zs.d_2.Singleton,
                    emptyList(),
                ),
            ),
        )
        // Factory scope gives this service its own RequestInterceptor, a separate instance from
        // the one added to the HTTP client chain below.
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    MuxApiService::class,
                    null,
                    { scope, _ ->
                        MuxApiService(
                            scope.b(null, null, RequestInterceptor::class) as RequestInterceptor,
                            scope.b(null, null, APIService::class) as APIService,
                        )
                    },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        // Each resolution builds a new chain down through MuxApiService, APIService, Retrofit and
        // the client, because every link is a factory.
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    MuxNetworkClient::class,
                    null,
                    { scope, _ ->
                        MuxNetworkClient(
                            scope.b(null, null, MuxApiService::class) as MuxApiService,
                            scope.b(null, null, MuxNetworkClient.UriFactory::class) as MuxNetworkClient.UriFactory,
                            scope.b(null, null, MuxNetworkClient.RequestBodyFactory::class) as MuxNetworkClient.RequestBodyFactory,
                        )
                    },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    MuxNetworkClient.UriFactory::class,
                    null,
                    { _, _ -> MuxNetworkClient.UriFactory() },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    MuxNetworkClient.RequestBodyFactory::class,
                    null,
                    { _, _ -> MuxNetworkClient.RequestBodyFactory() },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    k00.z_2::class,
                    null,
                    { scope, _ ->
                        val builder = k00.z_2().b()
                        val unit = TimeUnit.SECONDS
                        // All three client timeouts use DEFAULT_TIMEOUT seconds.
                        builder.w = l00.c_2.b(DEFAULT_TIMEOUT, unit)
                        builder.x = l00.c_2.b(DEFAULT_TIMEOUT, unit)
                        builder.y = l00.c_2.b(DEFAULT_TIMEOUT, unit)
                        val interceptors = builder.c
                        // RequestInterceptor goes into the list before the x00.a_2 instance, so
                        // swapping these two lines changes their order in the chain.
                        interceptors.add(scope.b(null, null, RequestInterceptor::class) as k00.w)
                        // This x00.a_2 is a singleton, so every client built here shares one
                        // instance and its BODY setting.
                        interceptors.add(scope.b(null, null, x00.a_2::class) as k00.w)
                        k00.z_2(builder)
                    },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        // Retrofit and the client are rebuilt on every resolution. A singleton here would reuse
        // one client and keep its interceptors.
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    APIService::class,
                    null,
                    { scope, _ ->
                        Retrofit
                            .Builder()
                            .baseUrl(BASE_URL)
                            .client(scope.b(null, null, k00.z_2::class) as k00.z_2)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(APIService::class.java)
                    },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        // Built once from ws.e_2.a(scope). Later resolutions reuse this provider.
        module.a(
            bt.e_2(
                zs.a_2(
                    scopeQualifier,
                    ScreenSizeProvider::class,
                    null,
                    { scope, _ -> DefaultScreenSizeProvider(ws.e_2.a(scope)) },
                    zs.d_2.Singleton,
                    emptyList(),
                ),
            ),
        )
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    MuxConnectivityManagerWrapper::class,
                    null,
                    { scope, _ -> MuxConnectivityManagerWrapper(ws.e_2.a(scope)) },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
        // Each provider gets a fresh MuxConnectivityManagerWrapper, because the wrapper is
        // registered as a factory.
        module.a(
            bt.a_2(
                zs.a_2(
                    scopeQualifier,
                    MuxConnectivityProvider::class,
                    null,
                    { scope, _ ->
                        DefaultMuxConnectivityProvider(
                            scope.b(null, null, MuxConnectivityManagerWrapper::class) as MuxConnectivityManagerWrapper,
                        )
                    },
                    zs.d_2.Factory,
                    emptyList(),
                ),
                0,
            ),
        )
    }
