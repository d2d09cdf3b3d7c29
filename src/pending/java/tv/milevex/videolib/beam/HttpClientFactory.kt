package tv.milevex.videolib.beam

import com.ralranex.beam.Logger
import eg.i

/**
 * Builds HTTP clients on one shared engine, with plugins configured from the constructor values.
 */
class HttpClientFactory(
    private val httpEngine: pt.b_2,
    internal val logger: Logger,
    private val resourceConverter: Lazy<i>,
    private val authorizationTokenProvider: AuthorizationTokenProvider,
    private val sendGeneralApiErrorEventUseCase: SendGeneralApiErrorEventUseCase,
    private val instrumentationAPI: ForwardingInstrumentationAPI,
    private val userAgent: String,
    private val discoParams: String,
    private val clientInfo: String,
    private val deviceInfo: String,
    private val sessionState: String,
    private val ace: String = "",
    private val httpInterceptorList: List<Interceptor> = emptyList()
) {
    companion object {
        /**
         * 30_000 ms is a 30 second default request timeout.
         */
        const val REQUEST_DEFAULT_TIMEOUT_MILLIS: Long = 30_000L
        const val REQUEST_DEFAULT_HOSTNAME: String = "DEFAULT_HOSTNAME"
    }

    /**
     * Each call builds a fresh configuration, so clients share only the engine and the constructor
     * values.
     */
    fun create(): mt.a_2 {
        // Defaults go in first, then the instrumentation plugin, then custom interceptors;
        // sortedBy is stable, so equal priorities keep their list order.
        val block: mt.d_2<*>.() -> Unit = {
            installDefaultInterceptors(this)
            instrumentationAPI.installNetworkInterceptorPlugin(this)
            // Custom interceptors are applied in ascending priority order
            httpInterceptorList
                .sortedBy { it.priority }
                .forEach {
                    it.plugin.invoke(this)
                }
        }
        val config = mt.d_2<Nothing>()
        block(config)
        return mt.a_2(httpEngine, config)
    }

    private fun installDefaultInterceptors(config: mt.d_2<*>) {
        config.a(RetryInterceptor.Plugin) {
            setDefaultRetryConfig(this)
        }

        config.a(st.u0_2.d) {
            // Validate and set the request timeout
            st.u0_2.a_2.a(REQUEST_DEFAULT_TIMEOUT_MILLIS)
            this.a = REQUEST_DEFAULT_TIMEOUT_MILLIS
        }

        config.a(st.f_2.b) {
            // Default host of the request URL
            this.b.b = REQUEST_DEFAULT_HOSTNAME
            this.a.j("Content-Type", cu.e_2.a_2.a.toString())
        }

        val apiMediaType = cu.e_2.a_2.a

        config.a(ut.b_2.c) {
            /**
             * Here we add 2 converters for the same content type:
             * 1. the JsonAPIContentConverter
             * 2. a converter for the configured Json format
             */
            val configuration = eu.a_2.g

            val apiConverter = JsonAPIContentConverter(resourceConverter, resourceConverter)
            // The JSON content type gets the dedicated JSON matcher
            val apiMatcher: cu.f_2 = if (apiMediaType == cu.e_2.a_2.a) ut.j_2.a else ut.c_2(apiMediaType)
            configuration.invoke(apiConverter)
            this.b.add(ut.b_2.a_2.a_3(apiConverter, apiMediaType, apiMatcher))

            val jsonConverter = fu.c_2(
                g00.q_2.a {
                    this.d = true
                    this.c = true
                }
            )
            val jsonMatcher: cu.f_2 = if (apiMediaType == cu.e_2.a_2.a) ut.j_2.a else ut.c_2(apiMediaType)
            configuration.invoke(jsonConverter)
            this.b.add(ut.b_2.a_2.a_3(jsonConverter, apiMediaType, jsonMatcher))
        }

        config.a(vt.i.d) {
            this.b = object : vt.g_2 {
                override fun log(message: String) {
                    this@HttpClientFactory.logger.d(message)
                }
            }
            this.c = vt.e_2.ALL
        }

        // Header values come straight from the constructor; ace is an empty string unless the
        // caller supplies one.
        config.a(boltHeadersInterceptor) {
            this.userAgent = this@HttpClientFactory.userAgent
            this.clientInfo = this@HttpClientFactory.clientInfo
            this.deviceInfo = this@HttpClientFactory.deviceInfo
            this.discoParams = this@HttpClientFactory.discoParams
            this.sessionState = this@HttpClientFactory.sessionState
            this.ace = this@HttpClientFactory.ace
        }

        // The authorization and error-handler plugins receive the same logger and token provider
        // instance.
        config.a(boltAuthorizationPlugin) {
            this.logger = this@HttpClientFactory.logger
            this.tokenProvider = authorizationTokenProvider
        }

        config.a(boltErrorHandlerInterceptor) {
            this.logger = this@HttpClientFactory.logger
            this.tokenProvider = authorizationTokenProvider
            this.sendErrorEventUseCase = sendGeneralApiErrorEventUseCase
        }

        // Installed with its default configuration, since the empty block changes nothing.
        config.a(boltServiceConfigurationInterceptor) {}
    }
}
