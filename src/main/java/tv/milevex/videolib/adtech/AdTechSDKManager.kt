/*
 * Builds one ad-tech SDK and keeps it in companion state that every instance shares. setup posts
 * all its work to the current activity's UI thread. That work stores the config, creates the
 * session flow, and builds a network client from the SessionParams headers. It wraps the client in
 * an ad fetcher and creates the SDK from all of these. updateSessionConfig later swaps consent,
 * journey and campaign values into that flow, and it does nothing before setup has run. destroy
 * clears the shared SDK reference, and the latest setup replaces whatever an earlier one stored.
 */
package tv.milevex.videolib.adtech

import androidx.core.content.ContextCompat
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.adtech.sdk.defaultsdk.createDefaultAdTechSdk
import com.ralranex.adtech.bolt.BoltDynamicAdFetcher
import com.ralranex.adtech.bolt.instrumentation.AdTechISdkTelemetryCollector
import com.ralranex.beam.BeamLogger
import com.ralranex.beam.TimberLogger
import kotlinx.coroutines.flow.MutableStateFlow
import io.ktor.client.engine.cio.CIO
import tv.milevex.videolib.beam.BeamNetworkClient
import tv.milevex.videolib.beam.BeamNetworkRequestToKtorMapper
import tv.milevex.videolib.beam.CoroutineDispatcherProvider
import tv.milevex.videolib.beam.ErrorEvent
import tv.milevex.videolib.beam.ForwardingInstrumentationAPI
import tv.milevex.videolib.beam.GIAuthorizationTokenProvider
import tv.milevex.videolib.beam.HttpClientFactory
import tv.milevex.videolib.beam.JsonAPIResourceConverterFactory
import tv.milevex.videolib.beam.KtorResponseToBeamMapper
import tv.milevex.videolib.beam.SendGeneralApiErrorEventUseCase
import tv.milevex.youiengine.CYIActivity

/**
 * The lateinit fields below are assigned only inside the block that setup posts, so reading them
 * before that block runs throws UninitializedPropertyAccessException.
 */
class AdTechSDKManager(val nativeAdTechSdkPointer: Long) {

    private val adTechConfigManager = AdTechConfigManager()
    lateinit var instrumentationAPI: ForwardingInstrumentationAPI

    lateinit var adTechConfig: DefaultAdTechSdkConfig

    /**
     * Kept as a Lazy so the HTTP client factory and both mappers receive the same holder and share
     * one converter, which is created on first use.
     */
    private val jsonApiResourceConverter = lazy {
        JsonAPIResourceConverterFactory().create()
    }

    lateinit var beamNetworkClient: BeamNetworkClient

    companion object {
        /**
         * Shared by all instances, so getCurrentAdTechSdk returns null until a posted setup block
         * finishes, and returns null again after destroy.
         */
        var adTechSdk: DefaultAdTechSdk? = null

        fun getCurrentAdTechSdk() = adTechSdk

        /**
         * This same flow object is passed to the SDK, so updateSessionConfig changes the value the
         * SDK holds instead of creating a new flow.
         */
        lateinit var sessionConfig: MutableStateFlow<SessionMetadataState.Session>

        fun updateSessionConfig(
            consents: SessionMetadataState.Session.ConsentManagementMetadata,
            adJourneyId: String,
            adCampaignId: String,
        ) {
            // A call made before any setup block has run is dropped without any error.
            if (!this::sessionConfig.isInitialized) return

            // Every other field is copied from the current value, so only consent, journey id and
            // campaign id differ in the new session.
            val updatedSession = SessionMetadataState.Session(
                sessionId = sessionConfig.value.sessionId,
                applicationSessionId = sessionConfig.value.applicationSessionId,
                advertisingId = sessionConfig.value.advertisingId,
                adJourneyId = adJourneyId,
                adCampaignId = adCampaignId,
                affiliate = sessionConfig.value.affiliate,
                collectionId = sessionConfig.value.collectionId,
                enrichment = sessionConfig.value.enrichment,
                isLoggedIn = sessionConfig.value.isLoggedIn,
                limitAdTracking = sessionConfig.value.limitAdTracking,
                consentManagement = consents,
                user = sessionConfig.value.user,
                userOptOut = sessionConfig.value.userOptOut,
            )

            sessionConfig.value = updatedSession
        }
    }

    fun setup(config: AdTechConfig, sessionParams: SessionParams) {
        // setup returns at once, and adTechSdk and the fields below are set later on the UI
        // thread.
        CYIActivity.getCurrentActivity().runOnUiThread {
            adTechConfigManager.setAdTechConfig(config)
            // Read back from the manager, so adTechConfig holds what the manager derives from
            // config, not the raw argument.
            adTechConfig = adTechConfigManager.config
            // A second setup replaces this flow, so an SDK built by an earlier setup keeps the old
            // flow.
            sessionConfig = MutableStateFlow(config.session)

            val applicationSessionId = config.session.applicationSessionId
            instrumentationAPI =
                ForwardingInstrumentationAPI(applicationSessionId)

            val adTechISdkTelemetryCollector =
                AdTechISdkTelemetryCollector(instrumentationAPI)

            // API error events are not reported from here
            val sendGeneralApiErrorEventUseCase = object : SendGeneralApiErrorEventUseCase {
                override suspend fun invoke(event: ErrorEvent) {
                }
            }

            beamNetworkClient = BeamNetworkClient(
                httpClient = HttpClientFactory(
                    httpEngine = CIO.create {},
                    logger = TimberLogger(),
                    resourceConverter = jsonApiResourceConverter,
                    authorizationTokenProvider = GIAuthorizationTokenProvider(sessionParams.authToken),
                    sendGeneralApiErrorEventUseCase = sendGeneralApiErrorEventUseCase,
                    instrumentationAPI = instrumentationAPI,
                    userAgent = sessionParams.userAgent,
                    discoParams = sessionParams.discoParamsHeader,
                    clientInfo = sessionParams.clientInfoHeader,
                    deviceInfo = sessionParams.deviceInfoHeader,
                    sessionState = sessionParams.sessionStateHeader,
                    ace = sessionParams.aceHeader,
                ).create(),
                requestMapper = BeamNetworkRequestToKtorMapper(
                    jsonApiResourceConverter,
                ),
                responseMapper = KtorResponseToBeamMapper(
                    jsonApiResourceConverter,
                ),
                dispatcherProvider = CoroutineDispatcherProvider(),
            )

            val boltDynamicAdFetcher = BoltDynamicAdFetcher(
                networkClient = beamNetworkClient,
            )

            // The result overwrites any SDK from an earlier setup, and it is given a
            // language-specific context derived from the application context.
            adTechSdk = AdTechSdk.createDefaultAdTechSdk(
                adTechConfig,
                sessionConfig,
                ContextCompat.getContextForLanguage(CYIActivity.getCurrentActivity().applicationContext),
                null,
                boltDynamicAdFetcher,
                listOf(adTechISdkTelemetryCollector),
            )
        }
    }

    fun destroy() {
        // Only the shared SDK reference is cleared, and sessionConfig stays initialized, so
        // updateSessionConfig still takes effect after destroy.
        BeamLogger.delegate.d("Destroying AdTechSDKManager")
        adTechSdk = null
    }

    /**
     * Its values are read once, when setup's posted block runs, so later changes to these vars do
     * not reach the client that was already built.
     */
    class SessionParams(
        var baseUrl: String,
        var authToken: String,
        var userAgent: String,
        var discoParamsHeader: String,
        var deviceInfoHeader: String,
        var clientInfoHeader: String,
        var sessionStateHeader: String,
        var aceHeader: String,
    )
}
