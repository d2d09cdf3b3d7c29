/*
 * Builds a Ktor HttpClient on the injected engine with a fixed plugin stack: retry, a 30-second
 * request timeout, a default host and JSON header, content negotiation, logging, and the bolt
 * header, authorization, error-handling and service-configuration plugins. create() installs these
 * defaults first, then the instrumentation network interceptor, then each caller-supplied
 * Interceptor. The constructor values are read only while installDefaultInterceptors configures
 * the plugins.
 */
package tv.milevex.videolib.beam

import com.github.jasminb.jsonapi.ResourceConverter
import com.ralranex.beam.Logger
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.json.Json

class HttpClientFactory(
    private val httpEngine: HttpClientEngine,
    internal val logger: Logger,
    private val resourceConverter: Lazy<ResourceConverter>,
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
        const val REQUEST_DEFAULT_TIMEOUT_MILLIS: Long = 30_000L
        const val REQUEST_DEFAULT_HOSTNAME: String = "DEFAULT_HOSTNAME"
    }

    /**
     * The config block is applied to a fresh HttpClientConfig before it is handed to the engine.
     * sortedBy is stable, so interceptors with equal priority keep their list order.
     */
    fun create(): HttpClient {
        val block: HttpClientConfig<*>.() -> Unit = {
            installDefaultInterceptors(this)
            instrumentationAPI.installNetworkInterceptorPlugin(this)
            // Custom interceptors are applied in ascending priority order
            httpInterceptorList
                .sortedBy { it.priority }
                .forEach {
                    it.plugin.invoke(this)
                }
        }
        val config = HttpClientConfig<Nothing>()
        block(config)
        return HttpClient(httpEngine, config)
    }

    private fun installDefaultInterceptors(config: HttpClientConfig<*>) {
        // Retry settings come entirely from setDefaultRetryConfig; the factory passes none of its
        // own.
        config.install(RetryInterceptor.Plugin) {
            setDefaultRetryConfig()
        }

        config.install(HttpTimeout) {
            // Validate and set the request timeout
            requestTimeoutMillis = REQUEST_DEFAULT_TIMEOUT_MILLIS
        }

        // DefaultRequest fills the host only for requests that leave it empty. The Content-Type
        // set here replaces any earlier default value for that header.
        config.install(DefaultRequest) {
            // Default host of the request URL
            url.host = REQUEST_DEFAULT_HOSTNAME
            headers.set("Content-Type", ContentType.Application.Json.toString())
        }

        val apiMediaType = ContentType.Application.Json

        // Both converters are registered for application/json, with JsonAPIContentConverter first,
        // so the order of these register calls decides which one ContentNegotiation tries first.
        config.install(ContentNegotiation) {
            /**
             * Here we add 2 converters for the same content type:
             * 1. the JsonAPIContentConverter
             * 2. a converter for the configured Json format
             */
            val apiConverter = JsonAPIContentConverter(resourceConverter, resourceConverter)
            // The JSON content type gets the dedicated JSON matcher
            register(apiMediaType, apiConverter)

            // Lenient parsing with unknown keys ignored means extra fields in a response body
            // don't make decoding fail.
            val jsonConverter = KotlinxSerializationConverter(
                Json {
                    isLenient = true
                    ignoreUnknownKeys = true
                }
            )
            register(apiMediaType, jsonConverter)
        }

        // LogLevel.ALL logs headers and bodies of every call, and each message goes to the
        // injected logger at debug level.
        config.install(Logging) {
            this.logger = object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    // The label is needed because inside this block, logger names the plugin's own
                    // property rather than the factory's.
                    this@HttpClientFactory.logger.d(message)
                }
            }
            this.level = LogLevel.ALL
        }

        // Each header value is taken from the matching constructor parameter when the client is
        // built.
        config.install(boltHeadersInterceptor) {
            this.userAgent = this@HttpClientFactory.userAgent
            this.clientInfo = this@HttpClientFactory.clientInfo
            this.deviceInfo = this@HttpClientFactory.deviceInfo
            this.discoParams = this@HttpClientFactory.discoParams
            this.sessionState = this@HttpClientFactory.sessionState
            this.ace = this@HttpClientFactory.ace
        }

        // The authorization and error-handling plugins share the same token provider and logger.
        config.install(boltAuthorizationPlugin) {
            this.logger = this@HttpClientFactory.logger
            this.tokenProvider = authorizationTokenProvider
        }

        config.install(boltErrorHandlerInterceptor) {
            this.logger = this@HttpClientFactory.logger
            this.tokenProvider = authorizationTokenProvider
            this.sendErrorEventUseCase = sendGeneralApiErrorEventUseCase
        }

        config.install(boltServiceConfigurationInterceptor) {}
    }
}
