/*
 * Bridges a native engine player, identified by mNativePlayerPointer, to the Android player SDK.
 * setup must run first: it creates the subjects, network client, preferences and global SDK state;
 * buildPlayerAndLoad then builds a player, with or without overlay UI, attaches container views to
 * the activity layout, subscribes to the player's event streams and loads content. Control calls
 * from native code are posted to the UI thread and dropped while no player exists. SDK events
 * return through external functions posted to the engine main thread. destroyPlayer resets
 * helpers, clears subscriptions and removes the views.
 */
package tv.milevex.videolib

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.player.ConcurrentSessionRejectionReasonException
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackSessionInvalidatedReason
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.featureconfig.DeviceModelListType
import com.veltavo.player.featureconfig.DeviceModelsRule
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.playbackinfo.DefaultPlaybackInfoResolver
import com.veltavo.player.playbackinfo.device.PlayerDeviceMetadataProvider
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.events.OverlayFocusChangeEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.core.PlayerBuilder
import com.ralranex.beam.BeamLogger
import com.ralranex.beam.TimberLogger
import com.ralranex.player.bolt.pir.core.AdvertInfoParamsManager
import com.ralranex.player.bolt.pir.core.BoltPlaybackInfoResolver
import com.ralranex.player.bolt.pir.mapper.BoltErrorMapper
import com.ralranex.player.bolt.pir.mapper.DeviceInfoMapper
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoRequestMapper
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoResponseMapper
import com.ralranex.player.bolt.pir.mapper.UserPreferenceMapper
import com.ralranex.player.bolt.pir.model.response.PlaybackInfoResponse
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayConfig
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayCreator
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayPolicy
import com.ralranex.player.overlay.beam.error.ErrorOverlayCreator
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayCreator
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlayConfig
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlayCreator
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.AlertsToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayConfig
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayCreator
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayCreator
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayCreator
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayCreator
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayConfig
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayCreator
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayPolicy
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayCreator
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportPluginCreator
import com.google.gson.Gson as JsonCodec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import io.ktor.client.engine.cio.CIO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tv.milevex.videolib.adtech.AdTechSDKManager
import tv.milevex.videolib.beam.AppMetadataProviderImpl
import tv.milevex.videolib.beam.BeamNetworkClient
import tv.milevex.videolib.beam.BeamNetworkRequestToKtorMapper
import tv.milevex.videolib.beam.CoroutineDispatcherProvider
import tv.milevex.videolib.beam.FeatureConfigModel
import tv.milevex.videolib.beam.ForwardingInstrumentationAPI
import tv.milevex.videolib.beam.GIAuthorizationTokenProvider
import tv.milevex.videolib.beam.HomeRegionProvider
import tv.milevex.videolib.beam.HttpClientFactory
import tv.milevex.videolib.beam.JsonAPIResourceConverterFactory
import tv.milevex.videolib.beam.KtorResponseToBeamMapper
import tv.milevex.videolib.beam.WisteriaPlaybackInfoResolverRequestExtraParamProvider
import tv.milevex.videolib.overlays.DebugOverlayConfigHelper
import tv.milevex.videolib.overlays.MultiviewOverlayConfigHelper
import tv.milevex.videolib.overlays.ratings.RatingsAndAdvisoriesMetadataProviderImpl
import tv.milevex.videolib.plugins.MediaMelonPluginConfigHelper
import tv.milevex.videolib.plugins.MuxPluginConfigHelper
import tv.milevex.videolib.plugins.ProgressReportingPlugin
import tv.milevex.videolib.psdk.mediasessionevents.MediaSessionEventCallbacks
import tv.milevex.videolib.psdk.overlayevents.OverlayEventCallbacks
import tv.milevex.videolib.upnext.LiveUpNextContentMetadataFetcherImpl
import tv.milevex.videolib.upnext.UpNextContentMetadataFetcherImpl
import tv.milevex.videolib.userpreferences.DefaultPlayerUserPreferences
import tv.milevex.youiengine.CYIActivity
import tv.milevex.youiengine.CYIEditText
import tv.milevex.youiengine.CYIThreadUtilities
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.FutureTask
import java.util.Locale
import androidx.appcompat.app.AppCompatDelegate

private const val DEFAULT_LIVE_STREAM_TARGET_OFFSET_MS = 24_000L

private const val DEFAULT_RATINGS_DURATION_TIME_MS = 9000L

private const val DEFAULT_UP_NEXT_DURATION_TIME_MS = 15000L

private const val DEFAULT_PROGRESS_REPORT_INTERVAL_MS = 60_000L

private const val DEFAULT_CONTENT_DISCOVERY_OVERLAY_Z_ORDER_INDEX = 17

private const val DEFAULT_RATINGS_ADVISORIES_OVERLAY_Z_ORDER_INDEX = 11

private const val DEFAULT_UP_NEXT_VIEW_OVERLAY_Z_ORDER_INDEX = 9

// Uses the first application locale if any is set, else the first locale of the resources' configuration.
fun getActiveLocale(context: Context): Locale {
    val applicationLocales = AppCompatDelegate.getApplicationLocales()
    return when {
        // Index 0 exists here because the list is non-empty; the !! turns a null entry into a
        // NullPointerException instead of returning null.
        !applicationLocales.isEmpty -> applicationLocales.get(0)!!
        else -> context.resources.configuration.locales.get(0)!!
    }
}


/**
 * Abstraction to interact with the actual player.
 * This class connects to its native counterpart on the other side (through JNI).
 */

class PlayerSDKPlayerManager(var mNativePlayerPointer: Long) {
    /**
     * Collects every subscription to the built player's event streams, including those the overlay
     * and media session helpers add. destroyPlayer calls clear, which disposes them but leaves the
     * composite usable, so a later build can add new subscriptions to it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * These three helpers receive the pointer value at construction; because a Long is copied,
     * setting mNativePlayerPointer to 0 in destroyPlayer does not change the value they hold, and
     * each is reset separately there.
     */
    private var overlayEventCallbacks: OverlayEventCallbacks = OverlayEventCallbacks(mNativePlayerPointer)
    private var mediaSessionEventCallbacks: MediaSessionEventCallbacks = MediaSessionEventCallbacks(mNativePlayerPointer)
    private var progressReporter: ProgressReportingPlugin = ProgressReportingPlugin(mNativePlayerPointer)
    /**
     * Set by setup; it seeds the autoplay field of the initial user preferences and the autoplay
     * flag of the up next overlay.
     */
    private var isAutoplayEnabled = false
    private var isWatermarkOverlayEnabled = false
    /**
     * Chosen in setup; true selects the Bolt playback info resolver and the full overlay list,
     * false the default resolver and a reduced list.
     */
    private var isBoltResolver = false
    /**
     * Chosen in setup; true builds through the UI PlayerBuilder with overlays, false through the
     * plain builder with a separate subtitle container and a safe zone observable. It also decides
     * the accessibility and focus steps in buildPlayerAndLoad and load.
     */
    private var buildWithUI = false
    /**
     * Gets a reference to fetchUpNextContentMetadata, which only posts a native request and
     * returns nothing; metadata reaches this fetcher through setUpNextContentMetadata, keyed by
     * edit id.
     */
    private var upNextContentMetadataFetcherImpl: UpNextContentMetadataFetcherImpl = UpNextContentMetadataFetcherImpl(::fetchUpNextContentMetadata)
    /**
     * Wraps the synchronous native lookup fetchLiveUpNextContentMetadata; the Bolt overlay list
     * always gives it to the player controls overlay, and to the up next overlay when the content
     * is an airing.
     */
    private var UpNextAiringsContentMetadataFetcherImpl: LiveUpNextContentMetadataFetcherImpl = LiveUpNextContentMetadataFetcherImpl(::fetchLiveUpNextContentMetadata)
    /**
     * Kept so removeLocaleObserver can detach the same instance; null when no observer is
     * registered.
     */
    private var localeObserver: LocaleObserver? = null

    //used by ad tech
    private var isAdtechEnabled = true

    /**
     * Assigned only when a build succeeds, so isPlayerInitialized tells whether any build has
     * produced a player; every control method checks it before touching the player.
     */
    lateinit var player: Player
    lateinit var playerUserPreferences: DefaultPlayerUserPreferences
    /**
     * Filled by createListOfPluginCreators: the ad tech creators are assigned first when enabled,
     * then the progress, Mux and MediaMelon creators are appended. The builders pass it on only if
     * it was ever assigned.
     */
    lateinit var pluginCreators: List<PluginCreator>
    /**
     * Font path and category from setup, handed to DesignMapper only when the player is built with
     * UI.
     */
    lateinit var fontPath: String
    lateinit var fontCategory: FontCategory
    lateinit var safeZoneConfig: SafeZoneConfig
    /**
     * Seeded with safeZoneConfig so any subscriber receives it at once; its hidden observable goes
     * into PlayerConfig only for builds without UI.
     */
    lateinit var safeZoneConfigSubject: BehaviorSubject<SafeZoneConfig>
    /**
     * Starts as an empty list; buildPlayerAndLoad and updateContentTabs push new lists, and the
     * subject replays the latest list to the content discovery overlay when it subscribes.
     */
    lateinit var contentTabListSubject: BehaviorSubject<List<ContentTab>>
    /**
     * Holds the alerts toggle state for the player controls overlay; setup seeds it hidden and
     * untoggled, and showEventAlertsToggle replaces the whole config.
     */
    lateinit var playerElementConfigSubject: BehaviorSubject<PlayerElementConfig>
    /**
     * Created from the application session id in setup and shared by the HTTP client factory and
     * the global initializer.
     */
    lateinit var instrumentationAPI: ForwardingInstrumentationAPI

    /**
     * Null unless setMuxPluginConfig stores a config; when non-null, createListOfPluginCreators
     * adds the progress report, Mux and MediaMelon creators.
     */
    private var muxPluginConfig: MuxPluginConfig? = null

    /**
     * Passed to the MediaMelon helper as it stands, null included.
     */
    private var mediaMelonApiKey: String? = null

    /**
     * Built in setup from the raw map; entries that fail to parse are left out.
     */
    lateinit var featureConfigs: List<FeatureConfig>
    /**
     * Null when the string given to setup is not valid JSON; the ratings overlay then uses its
     * default triggers and duration.
     */
    private var visibilityRulesJson: JsonElement? = null
    /**
     * Carries a BCP 47 language tag, seeded with the active locale and updated by the locale
     * observer; only its hidden view reaches the multiview overlay.
     */
    lateinit var uiLanguageSubject: BehaviorSubject<String>

    /**
     * Assigned near the end of setup; the Bolt resolver and the multiview overlay read it, so both
     * need setup to have run.
     */
    lateinit var beamNetworkClient: BeamNetworkClient
    /**
     * Header values, auth token and app identifiers from setup, read when the network client and
     * the Bolt resolver are built.
     */
    lateinit var hwParams: HeadWaiterParams
    /**
     * The Lazy itself, not its value, is handed to the HTTP factory and the two mappers; the
     * converter is created on the first value access, which setup starts on Dispatchers.Default to
     * register PlaybackInfoResponse. Kotlin's default synchronized lazy creates one instance even
     * when two threads reach it first.
     */
    private val jsonApiResourceConverter = lazy { JsonAPIResourceConverterFactory().create() }
    /**
     * Created in setup from a language-aware application context; used by global initialization
     * and the Bolt resolver.
     */
    internal lateinit var playerDeviceMetadataProvider: PlayerDeviceMetadataProvider

    /**
     * Created by createPlayerContainer on each build and inserted at child index 0 of the main
     * layout, so it is drawn first and therefore beneath the other children.
     */
    lateinit var videoSurfaceContainer: FrameLayout
    /**
     * Created only for builds without UI and added as the last child, so it is drawn above the
     * engine view.
     */
    lateinit var subtitleViewContainer: FrameLayout

    /**
     * Created once per manager in init and kept across builds; destroyPlayer resets it and turning
     * headless mode off dismisses it.
     */
    private val DiscoverableContentViewProviderImpl: DiscoverableContentViewProviderImpl
    private val LoadInterruptCallbackImpl: LoadInterruptCallbackImpl

    /**
     * Runs at construction and needs a current activity; the content view provider gets a context
     * localized to the application's language.
     */
    init {
        DiscoverableContentViewProviderImpl = DiscoverableContentViewProviderImpl(
            ContextCompat.getContextForLanguage(CYIActivity.getCurrentActivity().applicationContext),
            mNativePlayerPointer
        )
        LoadInterruptCallbackImpl = LoadInterruptCallbackImpl(mNativePlayerPointer)
    }

    // If the locale changes, push the new language tag to the UI language subject
    private fun addLocaleObserver(context: Context) {
        // Posted to the UI thread because lifecycle observers must be added on the main thread. If
        // the current activity is not a LifecycleOwner, nothing is registered and
        // uiLanguageSubject keeps its seeded tag.
        CYIActivity.getCurrentActivity().runOnUiThread {
            (CYIActivity.getCurrentActivity() as? LifecycleOwner)?.also { lifecycleOwner ->
                val observer = LocaleObserver(context) { newLocale: Locale ->
                    uiLanguageSubject.onNext(newLocale.toLanguageTag())
                }
                // Stored before registration so a later removeLocaleObserver can find it.
                localeObserver = observer
                lifecycleOwner.lifecycle.addObserver(observer)
            }
        }
    }

    private fun removeLocaleObserver() {
        // Also posted to the UI thread. With no stored observer it does nothing, and clearing the
        // field after removal makes a second call a no-op.
        CYIActivity.getCurrentActivity().runOnUiThread {
            (CYIActivity.getCurrentActivity() as? LifecycleOwner)?.also { lifecycleOwner ->
                localeObserver?.also {
                    lifecycleOwner.lifecycle.removeObserver(it)
                    localeObserver = null
                }
            }
        }
    }

    /**
     * Builds a player, if none is initialized yet, using the configuration set during [setup] (e.g. whether to
     * use BOLT), publishes the list of [ContentTab]s provided by the caller and loads [contentMetadata].
     *
     * @param contentMetadata The [ContentMetadata] component includes required fields for the player to be able to
     * load content for playback, as well as other optional fields for use in UI.
     * @param contentTabList A list of [ContentTab]s, which Content Discovery will use to display a series of tabs
     * with content lists underneath.
     * @param autoPlay Whether [contentMetadata] should automatically begin playing once the player has loaded the content
     * and rendered the first frame.
     */
    fun buildPlayerAndLoad(contentMetadata: ContentMetadata, contentTabList: List<ContentTab>, autoPlay: Boolean, isComposite: Boolean) {
        // The work is launched on the main dispatcher and runs after this call returns. Tabs are
        // published before the build so the content discovery overlay, which subscribes during the
        // build, receives them through the subject's replay.
        GlobalScope.launch(Dispatchers.Main) {
            contentTabListSubject.onNext(contentTabList)

            if (!isPlayerInitialized()) {
                BeamLogger.d("Building player.")
                // An airing is detected only by the AIRING_ID key in extras; null extras count as
                // false. For example extras holding AIRING_ID give true, which later selects the
                // live up next fetcher for the up next overlay.
                val isAiring = contentMetadata.extras?.containsKey("AIRING_ID") ?: false
                buildPlayer(isComposite = isComposite, isAiring = isAiring)
            } else {
                BeamLogger.d("Player already initialized.")
            }

            // With UI the engine view is hidden from accessibility so the SDK overlays own it;
            // destroyPlayer and enabling headless mode restore it.
            if (buildWithUI) {
                requestAccessibiltyImportanceForEngineView(false)
            }

            // Checked again because a failed build leaves the player unassigned, and load would
            // otherwise read an uninitialized lateinit.
            if (isPlayerInitialized()) {
                load(contentMetadata, autoPlay)
            }
        }
    }

    /**
     * Destroys the current player, if any.
     */
    fun destroyPlayer() {
        // The resets run on the calling thread first; view and player teardown follow on the UI
        // thread.
        DiscoverableContentViewProviderImpl.reset()
        // Lambdas already posted to the engine main thread read this field when they run, so any
        // still pending pass 0 from now on.
        mNativePlayerPointer = 0
        overlayEventCallbacks.reset()
        mediaSessionEventCallbacks.reset()
        progressReporter.reset()
        playerUserPreferences.reset()
        // dispose all playerSdk observers
        disposables.clear()

        // Detaches the locale observer; uiLanguageSubject keeps its last tag.
        removeLocaleObserver()

        // Posted to the UI thread with the activity null-checked, so without an activity none of
        // this runs. When a player was built, every player the SDK knows of is destroyed, not only
        // this manager's; then focus, accessibility and edit text focus return to the engine
        // views.
        CYIActivity.getCurrentActivity()?.runOnUiThread {
            if (isPlayerInitialized()) {
                BeamLogger.d("Destroying player.")
                destroyActivePlayers()
            }

            removeContainerViews()
            requestAccessibiltyImportanceForEngineView(true)
            requestFocusToEngineView()
            setEditTextViewFocusable(true)
        }
    }

    private fun createPlayerContainer() {
        // Called from setupPlayer before either builder, since both read videoSurfaceContainer.
        val currentActivity = CYIActivity.getCurrentActivity()
        val context = ContextCompat.getContextForLanguage(currentActivity.applicationContext)

        // Full size, black behind the video, and using the configuration's layout direction so
        // right-to-left locales lay out mirrored.
        videoSurfaceContainer = FrameLayout(context).apply {
            this.layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.setBackgroundColor(Color.BLACK)
            this.layoutDirection = context.resources.configuration.layoutDirection
        }

        // Index 0 puts it beneath the engine view; the flag on the next line keeps the screen on
        // while the player is shown.
        currentActivity.mainLayout.addView(videoSurfaceContainer, 0, videoSurfaceContainer.layoutParams)
        currentActivity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun createSubtitleContainer() {
        val currentActivity = CYIActivity.getCurrentActivity()
        val context = ContextCompat.getContextForLanguage(currentActivity.applicationContext)

        // Transparent so only subtitles show over the video; it follows the same size and layout
        // direction rules as the video container.
        subtitleViewContainer = FrameLayout(context).apply {
            this.layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.setBackgroundColor(Color.TRANSPARENT)
            this.layoutDirection = context.resources.configuration.layoutDirection
        }
        currentActivity.apply {
            // Appended without an index, so it ends up above every existing child, including the
            // engine view.
            mainLayout?.addView(subtitleViewContainer, subtitleViewContainer.layoutParams)
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun setVideoSurfaceRectangle(x: Int, y: Int, width: Int, height: Int) {
        // Posted to the UI thread; both containers get the same rectangle, and each is skipped
        // until it exists, since the subtitle container is created only without UI.
        CYIActivity.getCurrentActivity().runOnUiThread {
            if (::videoSurfaceContainer.isInitialized) {
                val container = videoSurfaceContainer
                // New layout params are set only when the size differs from the current laid-out
                // size; a view not yet laid out reports 0, so the first call sets them. Position
                // uses translation, so a move alone needs no new layout. Example: (100, 50, 1280,
                // 720) on a 1280x720 container only shifts it 100 right and 50 down.
                if (width != container.width || height != container.height) {
                    container.layoutParams = FrameLayout.LayoutParams(width, height)
                }

                container.translationX = x.toFloat()
                container.translationY = y.toFloat()
            }

            if (::subtitleViewContainer.isInitialized) {
                val container = subtitleViewContainer
                if (width != container.width || height != container.height) {
                    container.layoutParams = FrameLayout.LayoutParams(width, height)
                }
                container.translationX = x.toFloat()
                container.translationY = y.toFloat()
            }
        }
    }

    fun setup(
        buildWithUI: Boolean,
        isBoltResolver: Boolean,
        hwParams: HeadWaiterParams,
        featureConfigsMap: HashMap<String, String>,
        visibilityRulesJson: String,
        deviceCode: String,
        applicationName: String,
        applicationVersion: String,
        applicationFontPath: String,
        fontCategory: String,
        isAutoplayEnabled: Boolean,
        isAdtechEnabled: Boolean,
        isWatermarkOverlayEnabled: Boolean,
        safeZoneBottomMargin: Float
    ) {
        // Both helpers read the raw map before it is parsed below, each keeping what it needs.
        HomeRegionProvider.processFeatureConfigsMap(featureConfigsMap)
        DebugOverlayConfigHelper.processFeatureConfigsMap(featureConfigsMap)

        this.hwParams = hwParams
        this.featureConfigs = featureConfigsMapToFeatureConfigsList(featureConfigsMap)
        // Invalid JSON yields null instead of throwing, and the ratings overlay then falls back to
        // its defaults.
        this.visibilityRulesJson = runCatching {
            Json.parseToJsonElement(visibilityRulesJson)
        }.getOrNull()

        this.playerDeviceMetadataProvider = PlayerDeviceMetadataProvider(
            ContextCompat.getContextForLanguage(CYIActivity.getCurrentActivity().applicationContext)
        )
        this.isAutoplayEnabled = isAutoplayEnabled
        this.isAdtechEnabled = isAdtechEnabled
        this.isWatermarkOverlayEnabled = isWatermarkOverlayEnabled
        // Only the autoplay flag is supplied; the other three fields start null. This object is
        // also the user preference source for the player config and the Bolt resolver, and
        // destroyPlayer resets it.
        this.playerUserPreferences =
            DefaultPlayerUserPreferences(
                PlayerUserPreferencesData(null, null, null, isAutoplayEnabled),
                mNativePlayerPointer
            )
        this.fontPath = applicationFontPath
        this.fontCategory = FontCategory.fromString(fontCategory)
        this.safeZoneConfig = SafeZoneConfig(safeZoneBottomMargin)
        // createDefault makes each subscriber receive the current value as soon as it subscribes.
        this.safeZoneConfigSubject = BehaviorSubject.createDefault(safeZoneConfig)
        // Content discovery starts with no tabs until buildPlayerAndLoad or updateContentTabs
        // publishes some.
        this.contentTabListSubject = BehaviorSubject.createDefault<List<ContentTab>>(emptyList())

        // set event alerts button to false to start
        this.playerElementConfigSubject =
            BehaviorSubject.createDefault(
                PlayerElementConfig(
                    alertsToggleConfig = AlertsToggleConfig(false, false)
                )
            )

        // A logging subscription: because the subject replays, the seeded config is logged right
        // away, and every later value is logged twice, once per callback.
        playerElementConfigSubject.doOnNext {
            BeamLogger.i("onNext called with: $it")
        }.subscribe {
            BeamLogger.i("External observer received: $it")
        }
        this.instrumentationAPI = ForwardingInstrumentationAPI(hwParams.applicationSessionId)

        // keep track of locale changes to update player
        val context = CYIActivity.getCurrentActivity().applicationContext!!
        // Seeded with the locale active now; the observer registered next pushes later changes.
        uiLanguageSubject = BehaviorSubject.createDefault(
            getActiveLocale(context).toLanguageTag()
        )
        addLocaleObserver(context)

        //create beam sdk client
        val beamNetworkClient =
            BeamNetworkClient(
                httpClient = HttpClientFactory(
                    httpEngine = CIO.create(),
                    logger = TimberLogger(),
                    resourceConverter = jsonApiResourceConverter,
                    authorizationTokenProvider = GIAuthorizationTokenProvider(hwParams.authToken),
                    sendGeneralApiErrorEventUseCase = NoOpSendGeneralApiErrorEventUseCase(),
                    instrumentationAPI = instrumentationAPI,
                    userAgent = hwParams.userAgent,
                    discoParams = hwParams.discoParamsHeader,
                    clientInfo = hwParams.clientInfoHeader,
                    deviceInfo = hwParams.deviceInfoHeader,
                    sessionState = hwParams.sessionStateHeader
                )
                    .create(),
                requestMapper = BeamNetworkRequestToKtorMapper(jsonApiResourceConverter),
                responseMapper = KtorResponseToBeamMapper(jsonApiResourceConverter),
                dispatcherProvider = CoroutineDispatcherProvider()
            )
        // Stored before global initialization, which receives the same client.
        this.beamNetworkClient = beamNetworkClient
        //pass initialization variables to parts of sdk that are global and should not be recreated multiple times
        PlayerSDKGlobalInitializer.initializeIfRequired(
            applicationName = applicationName,
            applicationVersion = applicationVersion,
            playerDeviceMetadataProvider = playerDeviceMetadataProvider,
            networkClient = this.beamNetworkClient,
            featureConfigs = featureConfigs,
            instrumentationAPI = instrumentationAPI,
            context = ContextCompat.getContextForLanguage(context)
        )
        // asynchronously prime json serialization for
        // resolvers (PlaybackInfoResponse currently)
        GlobalScope.launch(Dispatchers.Default) {
            // The first value access creates the converter on a background thread; this job is not
            // awaited, so setup can return before registration finishes.
            jsonApiResourceConverter.value.registerType(PlaybackInfoResponse::class.java)
        }
        // Assigned last; buildPlayer reads both. Every lateinit that setup assigns is read later,
        // so calling buildPlayerAndLoad or destroyPlayer before setup throws
        // UninitializedPropertyAccessException.
        this.isBoltResolver = isBoltResolver
        this.buildWithUI = buildWithUI
    }

    /**
     * Forwards consent and ad identifiers to the ad tech SDK session config.
     */
    @Suppress("unused")
    fun updateSessionConfig(
        consents: SessionMetadataState.Session.ConsentManagementMetadata,
        adJourneyId: String,
        adCampaignId: String,
    ) {
        // Passed straight through; this manager keeps no copy of the consents or ids.
        AdTechSDKManager.updateSessionConfig(consents,adJourneyId,adCampaignId)
    }

    private fun setMuxPluginConfig(muxPluginConfig: MuxPluginConfig? = null) {
        // The default argument of null clears any stored config.
        this.muxPluginConfig = muxPluginConfig
    }

    private fun getMuxPluginConfig(): MuxPluginConfig {
        // The cast throws when the field is null; in this class it is reached only inside the
        // non-null check of createListOfPluginCreators.
        return muxPluginConfig as MuxPluginConfig
    }

    private fun setMediaMelonApiKey(mediaMelonApiKey: String?) {
        this.mediaMelonApiKey = mediaMelonApiKey
    }

    //////////////////////////////////////////////////

    /**
     * Called natively from the player when the user asks to play. Ignored if no player instance has been created.
     */
    fun play() {
        // The check runs on the calling thread and only the call is posted to the UI thread;
        // before a build succeeds the request is dropped without notice. pause, stop, the track
        // and skip methods and the volume setters follow the same pattern.
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.play()
            }
        }
    }

    /**
     * Called natively from the player when the user asks to pause. Ignored if no player instance has been created.
     */
    fun pause() {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.pause()
            }
        }
    }

    /**
     * Called natively from the player when the user asks to stop. Ignored if no player instance has been created.
     */
    fun stop() {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.stop()
            }
        }
    }

    /**
     * Called natively from the player to seek to a specific timestamp in ms.
     */
    fun seek(positionMs: Long) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                // The millisecond value is wrapped as a content position; for example 90000 seeks
                // to 90 seconds of content time.
                val position = PlaybackPosition.ContentPlaybackPosition(ContentTime(positionMs))
                player.seek(position)
            }
        }
    }

    /**
     * Called natively from the player when the user selects a text track from the UI.
     */
    fun selectTextTrack(id: String?) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                // A null id is passed to the SDK unchanged.
                player.trackControls.selectTextTrack(id)
            }
        }
    }

    /**
     * Called natively from the player when the user selects an audio track from the UI.
     */
    fun selectAudioTrack(id: String) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.trackControls.selectAudioTrack(id)
            }
        }
    }

    /**
     * Called natively from the player to skip a certain duration (e.g. if the user presses the skip forward/back
     * button).
     */
    fun skip(skipDurationMs: Long) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.skip(skipDurationMs)
            }
        }
    }

    /**
     * Called natively from the player to begin skipping a certain duration.
     */
    fun skipStart(skipDurationMs: Long) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.skipStart(skipDurationMs)
            }
        }
    }

    /**
     * Called natively from the player to stop skipping.
     */
    fun skipStop() {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.skipStop()
            }
        }
    }

    /**
     * Called natively from the player when the overlay state changes and needs to be updated.
     */
    @JvmOverloads
    fun setHeadlessModeEnabled(enable: Boolean, isEndCardSqueezed: Boolean = false) {
        // Unlike the other control methods, a missing player is logged as an error before
        // returning.
        if (!isPlayerInitialized()) {
            BeamLogger.e("Player has not yet been initialized. Cannot set headless mode.")
            return
        }

        CYIActivity.getCurrentActivity().runOnUiThread {
            // Engine edit texts become focusable while headless and unfocusable otherwise.
            setEditTextViewFocusable(enable)
            // The squeezed list differs from the normal one only by leaving out
            // ratings-advisory-overlay.
            val headlessModeOverlay =
                if (isEndCardSqueezed) endCardSqueezedHeadlessOverlayExclusions else headlessOverlayExclusions
            player.setHeadlessModeEnabled(enable, headlessModeOverlay)

            // Headless on stops SDK views taking focus and hands focus and accessibility back to
            // the engine view; headless off reverses this, dismisses discoverable content and
            // focuses the video container so key input reaches the SDK views.
            if (enable) {
                videoSurfaceContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                videoSurfaceContainer.isFocusable = false
                requestAccessibiltyImportanceForEngineView(true)
                requestFocusToEngineView()
            } else {
                DiscoverableContentViewProviderImpl.dismiss()
                requestAccessibiltyImportanceForEngineView(false)
                videoSurfaceContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                videoSurfaceContainer.isFocusable = true
                videoSurfaceContainer.requestFocus()
            }
        }
    }

    /**
     * Called natively from the player when the app mutes or unmutes the player.
     */
    fun setMute(mute: Boolean) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                player.volumeControls.setMute(mute)
            }
        }
    }

    /**
     * Called natively from the player when the app needs the player to set the new volume level.
     */
    fun setVolume(level: Float) {
        if (isPlayerInitialized()) {
            CYIActivity.getCurrentActivity().runOnUiThread {
                // toInt truncates toward zero, so 55.9 becomes 55 and 0.7 becomes 0.
                player.volumeControls.setVolume(level.toInt())
            }
        }
    }

    /**
     * Returns whether the player is muted, queried on the UI thread.
     */
    fun isMuted(): Boolean {
        if (isPlayerInitialized()) {
            // The FutureTask runs on the UI thread and get blocks the caller until it has run;
            // when called on the UI thread, runOnUiThread runs it at once, so get does not wait.
            // Any failure, including an exception from the task or a null result hitting the !!,
            // is logged and reported as false.
            val audioMutedTask = FutureTask { player.volumeControls.isMuted() }
            CYIActivity.getCurrentActivity().runOnUiThread(audioMutedTask)
            try {
                val isMuted = audioMutedTask.get()!!
                return isMuted
            } catch (e: Exception) {
                BeamLogger.e("isMuted() FutureTask failed $e")
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Returns the volume level of the player, queried on the UI thread.
     */
    fun getVolume(): Float {
        if (isPlayerInitialized()) {
            val volumeTask = FutureTask { player.volumeControls.getVolume() }
            CYIActivity.getCurrentActivity().runOnUiThread(volumeTask)
            try {
                // The integer volume becomes a float, so 35 gives 35.0; a failure gives 0.
                val volume = volumeTask.get()
                return volume.toFloat() // convert to float
            } catch (e: Exception) {
                BeamLogger.e("getVolume() FutureTask failed $e")
                return 0f
            }
        } else {
            return 0f
        }
    }

    fun onEndCardSqueezed(enable: Boolean) {
        // Both arguments are the same flag, so the squeezed exclusion list applies only when
        // headless mode is turned on; false simply turns it off.
        setHeadlessModeEnabled(enable, enable)
    }

    /**
     * Called natively with the result of a load interrupt. Disables headless mode and forwards the result for
     * [assetId] to the load interrupt callback.
     */
    fun setPlaybackLoadInterruptResult(shouldContinue: Boolean, assetId: String) {
        // Headless mode is turned off first; with no player that step only logs, and the result is
        // still forwarded.
        setHeadlessModeEnabled(false, false) // disable headless mode
        LoadInterruptCallbackImpl.setLoadInterruptCallbackResult(shouldContinue, assetId)
    }

    /**
     * Asks native code, on the engine main thread, to fetch the [ContentMetadata] of the up next content for [editId].
     */
    fun fetchUpNextContentMetadata(editId: String) {
        // Returns before the request runs and nothing comes back here. The lambda reads
        // mNativePlayerPointer when it runs on the engine main thread.
        CYIThreadUtilities.runOnYouiEngineMainThread({
            nativeOnFetchUpNextContentMetadata(mNativePlayerPointer, editId)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    private external fun nativeOnFetchUpNextContentMetadata(
        nativePlayerPointer: Long,
        editId: String
    )

    fun fetchLiveUpNextContentMetadata(contentId: String, isAiring: Boolean, playlistId: String?): List<ContentMetadata> {
        // Runs on the calling thread and returns whatever list native code produces, unlike the up
        // next fetch, which is posted and returns nothing.
        return nativeOnLiveFetchUpNextContentMetadata(mNativePlayerPointer, contentId, isAiring, playlistId)
    }

    private external fun nativeOnLiveFetchUpNextContentMetadata(
        nativePlayerPointer: Long,
        contentId: String,
        isAiring: Boolean,
        playlistId: String?
    ): List<ContentMetadata>

    /**
     * Hands the [ContentMetadata] of the up next content for [editId], with a static stream mode, to the up next
     * fetcher.
     */
    fun setUpNextContentMetadata(editId: String, contentMetadata: ContentMetadata) {
        // The stream mode is reduced to its plain kind before storing, the same as in load; see
        // getStaticStreamMode.
        val contentMetadataWithStaticStreamMode = contentMetadata.copy(
            initialStreamMode = getStaticStreamMode(contentMetadata.initialStreamMode)
        )
        upNextContentMetadataFetcherImpl.setUpNextContentMetadata(editId, contentMetadataWithStaticStreamMode)
    }

    /**
     * Called natively to update the alerts toggle shown in the player controls.
     */
    fun showEventAlertsToggle(show: Boolean, toggled: Boolean) {
        // Posted to the Android main thread; each call publishes a fresh config holding only the
        // alerts toggle, which the subject replays to the player controls overlay.
        CYIThreadUtilities.runOnAndroidMainThread {
            BeamLogger.i("showEventAlertsToggle: show=$show toggled=$toggled")
            playerElementConfigSubject.onNext(
                PlayerElementConfig(
                    alertsToggleConfig = AlertsToggleConfig(show, toggled)
                )
            )
        }
    }

    /**
     * Destroys all players regardless of who owns them (recovers from multi player exception)
     */
    private fun destroyActivePlayers() {
        // Asks the SDK's global manager for all instances, so players this manager did not build
        // are destroyed too. A failure on one is logged and the loop continues.
        val activePlayers = PlayerGlobalScope.playerManager.getPlayerInstances()

        activePlayers.forEach { player ->
            try {
                player.destroy()
            } catch (e: Exception) {
                BeamLogger.e(e, "Failed to destroy player: ${player.playerId}")
            }
        }
    }

    private fun buildPlayerWithUI(
        playerConfig: PlayerConfig,
        playbackInfoResolver: PlaybackInfoResolver,
        isBoltResolver: Boolean,
        isComposite: Boolean,
        isAiring: Boolean,
    ) {
        // The cast throws if the current activity is not a LifecycleOwner. The back button
        // listener given to the overlays only logs.
        val playerBuilder = PlayerBuilder(CYIActivity.getCurrentActivity() as LifecycleOwner)
            .setPlaybackInfoResolver(playbackInfoResolver)
            .setPlayerConfig(playerConfig)
            .setPlayerOverlayCreators(
                getListOfOverlays(
                    isBoltResolver,
                    isComposite,
                    isAiring,
                    videoSurfaceContainer,
                    { BeamLogger.d("Back Button Pressed") }
                )
            )
            .setLoadInterruptCallback(LoadInterruptCallbackImpl)
            .setCustomStyling(DesignMapper(fontPath, fontCategory, CYIActivity.getCurrentActivity()))

        // Plugin creators are optional; when none were collected, none are set on the builder.
        if (::pluginCreators.isInitialized) {
            playerBuilder.setPluginCreators(pluginCreators)
        }

        BeamLogger.d("Building player (with ui).")
        // Built inside buildPlayerWithRecovery so a rejected concurrent session gets one retry.
        val playerBuildResult = buildPlayerWithRecovery {
            playerBuilder.buildPlayerWithUIResult(videoSurfaceContainer)
        }

        // On failure the field stays unassigned, and buildPlayer then logs the failure and skips
        // the subscriptions.
        playerBuildResult.onSuccess { builtPlayer -> player = builtPlayer }
    }

    private fun buildPlayerWithoutUI(
        playerConfig: PlayerConfig,
        playbackInfoResolver: PlaybackInfoResolver,
    ) {
        // The plain builder gets no overlays, styling or load interrupt callback; video and
        // subtitles render into the two containers.
        val playerBuilder = com.veltavo.player.PlayerBuilder(CYIActivity.getCurrentActivity() as LifecycleOwner)
            .setPlaybackInfoResolver(playbackInfoResolver)
            .setPlayerConfig(playerConfig)

        if (::pluginCreators.isInitialized) {
            playerBuilder.setPluginCreators(pluginCreators)
        }

        BeamLogger.d("Building player (no ui).")
        val playerBuildResult = buildPlayerWithRecovery {
            playerBuilder.buildPlayerWithResult(videoSurfaceContainer, subtitleViewContainer)
        }

        playerBuildResult.onSuccess { builtPlayer -> player = builtPlayer }
    }

    // Retries once after destroying all players if another player session is still active
    private fun buildPlayerWithRecovery(block: () -> Result<Player>): Result<Player> =
        try {
            val result = block()
            // Only a ConcurrentSessionRejectionReasonException failure triggers the retry, and the
            // retry's result is returned as is, success or failure; other failures return at once.
            // An exception thrown by block on either attempt becomes Result.failure.
            if (result.isFailure && result.exceptionOrNull() is ConcurrentSessionRejectionReasonException) {
                BeamLogger.i("Player instance already exists when building player; destroying and trying to build again.")
                destroyActivePlayers()
                block()
            } else {
                result
            }
        } catch (e: Exception) {
            Result.failure(e)
        }

    private fun createListOfPluginCreators() {
        // Ad tech creators are assigned, replacing any earlier list, only when an ad tech SDK
        // exists and isAdtechEnabled is true.
        AdTechSDKManager.getCurrentAdTechSdk()?.also { adTechSDK ->
            if (isAdtechEnabled) {
                pluginCreators = adTechSDK.playerPluginCreators
            }
        }

        // The progress report, Mux and MediaMelon creators are added only when a Mux config was
        // stored.
        if (muxPluginConfig != null) {
            val context = ContextCompat.getContextForLanguage(CYIActivity.getCurrentActivity().applicationContext)

            // 60 seconds progress report interval
            val progressReportPluginCreator = ProgressReportPluginCreator(
                progressReporter = progressReporter,
                progressReportIntervalMs = 60_000L
            )
            val muxPluginCreator =
                MuxPluginConfigHelper.buildMuxPluginCreator(
                    context,
                    getMuxPluginConfig(),
                    featureConfigs
                )
            val mediaMelonPluginCreator =
                MediaMelonPluginConfigHelper.buildMediaMelonPluginCreator(
                    context,
                    getMuxPluginConfig(),
                    featureConfigs,
                    mediaMelonApiKey
                )
            // listOfNotNull drops any helper result that is null.
            val pluginCreators = listOfNotNull(
                progressReportPluginCreator,
                muxPluginCreator,
                mediaMelonPluginCreator
            )
            // Appends when the field was assigned above or earlier; otherwise these creators start
            // the list.
            if (this::pluginCreators.isInitialized) {
                this.pluginCreators = this.pluginCreators + pluginCreators
            } else {
                this.pluginCreators = pluginCreators
            }
        }

        // disable focus on native edit text views
        setEditTextViewFocusable(false)
    }

    private fun removeContainerViews() {
        // The keep-screen-on flag is cleared first. Each container is removed only if it was ever
        // created, and removing a view that is not a child does nothing. The fields stay assigned;
        // the next build creates new containers.
        CYIActivity.getCurrentActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (::videoSurfaceContainer.isInitialized) {
            CYIActivity.getCurrentActivity()?.mainLayout?.removeView(videoSurfaceContainer)
        }

        if (::subtitleViewContainer.isInitialized) {
            CYIActivity.getCurrentActivity()?.mainLayout?.removeView(subtitleViewContainer)
        }
    }

    private fun requestFocusToEngineView() {
        // Any missing link in the chain (activity, view holder or view) makes this a no-op.
        CYIActivity.getCurrentActivity()?.engineViewHolder?.view?.also { engineView ->
            // Bring focus to engineView
            engineView.requestFocus()
        }
    }

    private fun requestAccessibiltyImportanceForEngineView(enable: Boolean) {
        CYIActivity.getCurrentActivity()?.engineViewHolder?.view?.also { engineView ->
            engineView.importantForAccessibility =
                if (enable) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * Sets focusability on every [CYIEditText] in the main layout.
     */
    private fun setEditTextViewFocusable(isFocusable: Boolean) {
        // With no activity or layout the count is 0 and the loop runs zero times. Only direct
        // children are checked: with 3 children, i runs 1 to 3 and reads indexes 0, 1 and 2.
        val childCount: Int = (CYIActivity.getCurrentActivity()?.mainLayout?.childCount ?: 0)

        for (i in 1..childCount) {
            val childView: View = CYIActivity.getCurrentActivity().mainLayout.getChildAt(i - 1)
            if (childView is CYIEditText) {
                BeamLogger.d("Found edit text view")
                childView.setFocusable(isFocusable)
            }
        }
    }

    /**
     * Native callbacks, each taking the pointer so native code can find its player object; in this
     * class each of them is called only inside a lambda posted to the engine main thread.
     */
    private external fun onPlaybackSessionEnd(nativePlayerPointer: Long)

    private external fun onBufferingEnd(nativePlayerPointer: Long)

    private external fun onBufferingStart(nativePlayerPointer: Long)

    private external fun onSeekEnd(nativePlayerPointer: Long, playheadData: PlayheadData)

    /**
     * intendedSeekPositionMs is the target taken from the event's intended seek position value;
     * playheadData is the event's current playhead data when seeking began.
     */
    private external fun onSeekStart(
        nativePlayerPointer: Long,
        intendedSeekPositionMs: Long,
        playheadData: PlayheadData
    )

    private external fun onPlaybackComplete(nativePlayerPointer: Long)

    private external fun onPlaying(nativePlayerPointer: Long)

    private external fun onPaused(nativePlayerPointer: Long)

    private external fun onFirstFrameRender(nativePlayerPointer: Long, playheadData: PlayheadData)

    private external fun onAvailableAudioTracksChange(
        nativePlayerPointer: Long,
        availableAudioTracks: List<Track.AudioTrack>
    )

    private external fun onAvailableTextTracksChange(
        nativePlayerPointer: Long,
        availableTextTracks: List<Track.TextTrack>
    )

    private external fun onSelectedAudioTrackChange(
        nativePlayerPointer: Long,
        selectedAudioTrack: Track.AudioTrack?
    )

    private external fun onSelectedTextTrackChange(
        nativePlayerPointer: Long,
        selectedTextTrack: Track.TextTrack?
    )

    /**
     * Receives the SDK timeline together with the content duration in milliseconds.
     */
    private external fun onTimelineUpdate(
        nativePlayerPointer: Long,
        timeline: Timeline,
        contentDurationMs: Long
    )

    private external fun onPlaybackInfoResolutionStart(
        nativePlayerPointer: Long,
        contentMetadata: ContentMetadata
    )

    private external fun onPlaybackInfoResolutionEnd(
        nativePlayerPointer: Long,
        playable: Playable,
        sessionId: String?
    )

    /**
     * classification carries the simple class name of the exception's cause, or Error when there
     * is none; httpBodyResponse is the response body when the event has an HTTP context, else
     * null.
     */
    private external fun onError(
        nativePlayerPointer: Long,
        errorCode: Int,
        errorMessage: String?,
        httpBodyResponse: String?,
        shouldBeReported: Boolean,
        stackTrace: String?,
        classification: String
    )

    private external fun onPlaybackProgress(nativePlayerPointer: Long, playheadData: PlayheadData)

    /**
     * Only the autoplay preference crosses to native code.
     */
    private external fun onPlayerConfigChange(nativePlayerPointer: Long, autoPlayBack: Boolean)

    private external fun onPlayerUIInteractionEvent(nativePlayerPointer: Long, keyCode: Int, isKeyUp: Boolean)

    private external fun onIndeterminate(nativePlayerPointer: Long)

    private external fun onPlaybackSessionInvalidated(
        nativePlayerPointer: Long,
        reason: PlaybackSessionInvalidatedReason
    )

    private external fun onAdOverlayVisibilityChangeEvent(
        nativePlayerPointer: Long,
        isVisible: Boolean
    )

    private external fun onPlayerControlsVisibilityChangeEvent(
        nativePlayerPointer: Long,
        isVisible: Boolean
    )

    /**
     * Maps each playback state event to one native callback posted to the engine main thread. The
     * keep-screen-on window flag is added on playing and cleared on paused, complete, session end,
     * error and invalidation, on the thread that delivers the event.
     */
    internal fun onPlaybackStateEvent(event: PlaybackStateEvent) {
        when (event) {
            is PlaybackStateEvent.PlaybackInitiatedEvent -> {
                // Only logged; native code is not told of initiation.
                BeamLogger.d("PlaybackInitiated event was received. ${event.contentMetadata}")
            }

            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({
                    BeamLogger.d("PlaybackInfoResolutionStart event was received. ${event.contentMetadata}")
                    onPlaybackInfoResolutionStart(
                        mNativePlayerPointer,
                        event.contentMetadata
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                val playable = event.playable
                // Without a playable, native code never receives a resolution end for this
                // request.
                if (playable == null) {
                    BeamLogger.e("Empty playable was received.")
                    return
                }

                CYIThreadUtilities.runOnYouiEngineMainThread({
                    onPlaybackInfoResolutionEnd(
                        mNativePlayerPointer,
                        playable,
                        event.sessionId
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.PlaybackSessionEndEvent -> {
                CYIActivity.getCurrentActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                CYIThreadUtilities.runOnYouiEngineMainThread({ onPlaybackSessionEnd(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.PlayingEvent -> {
                CYIActivity.getCurrentActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                CYIThreadUtilities.runOnYouiEngineMainThread({ onPlaying(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.PausedEvent -> {
                CYIActivity.getCurrentActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                CYIThreadUtilities.runOnYouiEngineMainThread({ onPaused(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.PlaybackCompleteEvent -> {
                CYIActivity.getCurrentActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                CYIThreadUtilities.runOnYouiEngineMainThread({ onPlaybackComplete(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.SeekStartEvent -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({
                    onSeekStart(
                        mNativePlayerPointer,
                        event.intendedSeekPosition.value,
                        event.currentPlayheadData
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.SeekEndEvent -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({
                    onSeekEnd(
                        mNativePlayerPointer,
                        event.currentPlayheadData
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.BufferingStartEvent -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({ onBufferingStart(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.BufferingEndEvent -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({ onBufferingEnd(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.FirstFrameRenderEvent -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({
                    onFirstFrameRender(
                        mNativePlayerPointer,
                        event.playheadData
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.ErrorEvent -> {
                CYIActivity.getCurrentActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                CYIThreadUtilities.runOnYouiEngineMainThread({
                    onError(
                        mNativePlayerPointer,
                        event.errorCode,
                        event.errorMessage,
                        event.httpContext?.responseBody,
                        event.shouldBeReported,
                        event.stackTrace,
                        event.exception.cause?.javaClass?.simpleName ?: "Error"
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.Indeterminate -> {
                CYIThreadUtilities.runOnYouiEngineMainThread({ onIndeterminate(mNativePlayerPointer) }, CYIThreadUtilities.EnginePriority.Normal)
            }

            is PlaybackStateEvent.PlaybackSessionInvalidatedEvent -> {
                CYIActivity.getCurrentActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                CYIThreadUtilities.runOnYouiEngineMainThread({
                    onPlaybackSessionInvalidated(
                        mNativePlayerPointer,
                        event.reason
                    )
                }, CYIThreadUtilities.EnginePriority.Normal)
            }
            else -> {
                // Event types not matched above are only logged.
                BeamLogger.d("Unknown event was received. $event")
            }
        }
    }

    /**
     * Only key presses and some overlay visibility changes reach native code; touches and focus
     * changes are logged or ignored.
     */
    internal fun onUIEvent(event: PlayerUIEvent) {
        when (event) {
            is UIInteractionEvent -> {
                BeamLogger.d("ui interaction event ${event.source}")
                when (val uiInteractionSource = event.source) {
                    is UIInteractionSource.KeyPress -> CYIThreadUtilities.runOnYouiEngineMainThread({
                        val keyEvent = uiInteractionSource.keyEvent
                        BeamLogger.d("key event $keyEvent")
                        // isKeyUp is true only for ACTION_UP, so one press arrives as false on key
                        // down, then true on key up.
                        onPlayerUIInteractionEvent(
                            mNativePlayerPointer,
                            keyEvent.keyCode,
                            keyEvent.action == KeyEvent.ACTION_UP
                        )
                    }, CYIThreadUtilities.EnginePriority.Normal)

                    is UIInteractionSource.Touch -> {
                        // Touch interactions are not forwarded
                    }
                }
            }

            is OverlayVisibilityChangeEvent -> {
                BeamLogger.d("overlay visibility change for ${event.overlayId} visible? ${event.visible}")
                // The controls, track selection and multiview overlays are all reported through
                // one player chrome callback; the server-side ad overlay has its own. Other ids
                // are only logged.
                if (event.overlayId == "player_controls" || event.overlayId == "track_selection" || event.overlayId == "multiview_overlay") {
                    CYIThreadUtilities.runOnYouiEngineMainThread({
                        BeamLogger.d("Player Chrome overlay ${event.overlayId} is now ${if (event.visible) "visible" else "hidden"}")
                        onPlayerControlsVisibilityChangeEvent(
                            mNativePlayerPointer,
                            event.visible
                        )
                    }, CYIThreadUtilities.EnginePriority.Normal)
                } else if (event.overlayId == "server_side_ad_overlay") {
                    CYIThreadUtilities.runOnYouiEngineMainThread({
                        BeamLogger.d("Ad Overlay is now ${if (event.visible) "visible" else "hidden"}")
                        onAdOverlayVisibilityChangeEvent(
                            mNativePlayerPointer,
                            event.visible
                        )
                    }, CYIThreadUtilities.EnginePriority.Normal)
                }
            }

            is OverlayFocusChangeEvent -> {
                BeamLogger.d("overlay focus change from '${event.oldFocusedOverlayId}' to '${event.newFocusedOverlayId}'")
            }

            else -> {
                BeamLogger.d("onUIEvent: $event")
            }
        }
    }

    /**
     * Each track event is relayed unchanged: the available lists here, and the selected track,
     * which may be null, in the handlers below.
     */
    internal fun onAvailableAudioTracksChangeEvent(event: AvailableAudioTracksChangeEvent) {
        CYIThreadUtilities.runOnYouiEngineMainThread({
            onAvailableAudioTracksChange(mNativePlayerPointer, event.availableAudioTracks)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    internal fun onAvailableTextTracksChangeEvent(event: AvailableTextTracksChangeEvent) {
        CYIThreadUtilities.runOnYouiEngineMainThread({
            onAvailableTextTracksChange(mNativePlayerPointer, event.availableTextTracks)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    internal fun onSelectedAudioTrackChangeEvent(event: SelectedAudioTrackChangeEvent) {
        CYIThreadUtilities.runOnYouiEngineMainThread({
            onSelectedAudioTrackChange(mNativePlayerPointer, event.selectedAudioTrack)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    internal fun onSelectedTextTrackChangeEvent(event: SelectedTextTrackChangeEvent) {
        CYIThreadUtilities.runOnYouiEngineMainThread({
            onSelectedTextTrackChange(mNativePlayerPointer, event.selectedTextTrack)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    internal fun onPlaybackProgressEvent(event: PlaybackProgressEvent) {
        CYIThreadUtilities.runOnYouiEngineMainThread({
            onPlaybackProgress(mNativePlayerPointer, event.playheadData)
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    internal fun onTimelineUpdateEvent(event: TimelineUpdatedEvent) {
        CYIThreadUtilities.runOnYouiEngineMainThread({
            onTimelineUpdate(
                mNativePlayerPointer,
                event.timeline,
                event.contentDurationMs
            )
        }, CYIThreadUtilities.EnginePriority.Normal)
    }

    internal fun onPlayerConfigChangeEvent(event: PlayerConfigChangeEvent) {
        // Events without user preferences send nothing; otherwise only autoPlayBack is forwarded.
        event.userPreferences?.also { userPreference ->
            CYIThreadUtilities.runOnYouiEngineMainThread({
                onPlayerConfigChange(
                    mNativePlayerPointer,
                    userPreference.currentUserPreference.autoPlayBack
                )
            }, CYIThreadUtilities.EnginePriority.Normal)
        }
    }

    private fun subscribeToPlayerEvents() {
        // Runs only after a successful build. Handlers run on whatever thread the SDK emits on,
        // each posting its native call to the engine main thread; all subscriptions land in
        // disposables so destroyPlayer clears them.
        disposables.addAll(
            player.events.uiEventObservable
                .subscribe(::onUIEvent),
            player.events.playbackStateEventsObservable
                .subscribe(::onPlaybackStateEvent),
            player.events.playbackProgressObservable
                .subscribe(::onPlaybackProgressEvent),
            player.events.timelineUpdateObservable
                .subscribe(::onTimelineUpdateEvent),

            player.events.availableTextTracksObservable
                .subscribe(::onAvailableTextTracksChangeEvent),
            player.events.selectedTextTrackChangeObservable
                .subscribe(::onSelectedTextTrackChangeEvent),
            player.events.availableAudioTracksObservable
                .subscribe(::onAvailableAudioTracksChangeEvent),
            player.events.selectedAudioTrackChangeObservable
                .subscribe(::onSelectedAudioTrackChangeEvent),
            player.events.playerConfigChangeObservable
                .subscribe(::onPlayerConfigChangeEvent)
        )
    }

    private fun subscribeToPlayerOverlayEvents() {
        // The helper adds its subscriptions to the same composite, so they are cleared together
        // with the others.
        overlayEventCallbacks.subscribeToPlayerOverlayEvents(player, disposables)
    }

    private fun subscribeToMediaSessionEvents() {
        mediaSessionEventCallbacks.subscribeToMediaSessionEvents(player, disposables)
    }

    private fun isPlayerInitialized() = ::player.isInitialized

    private fun getListOfAdOverlayCreators(): List<PlayerOverlayCreator> {
        //list of new overlays from adtech sdk
        if (AdTechSDKManager.getCurrentAdTechSdk() != null) {
            AdTechSDKManager.getCurrentAdTechSdk()?.also { adTechSDK ->
                return adTechSDK.playerOverlayCreators
            }
        }
        return emptyList()
    }

    private fun getListOfOverlays(
        isBoltResolver: Boolean,
        isComposite: Boolean,
        isAiring: Boolean,
        surfaceContainer: ViewGroup,
        updateErrorState: () -> Unit,
        context: Context = ContextCompat.getContextForLanguage(CYIActivity.getCurrentActivity().applicationContext),
    ): List<PlayerOverlayCreator> {
        // Bolt builds get the full overlay set, with the ad tech overlays placed between it and
        // the multiview overlay; other builds get five creators. context defaults to a
        // language-aware application context evaluated at call time.
        return if (isBoltResolver) {
            val playerElementConfigObservable = this.playerElementConfigObservable

            // Each read of contentTabObservableList writes one log line.
            val contentTabsObservable = contentTabObservableList

            val playerControlsOverlayConfig = PlayerControlsOverlayConfig(
                backButtonClickListener = { updateErrorState() },
                discoverableContentTabsObservable = contentTabsObservable,
                elementConfigObservable = playerElementConfigObservable
            )

            // listOfNotNull drops the debug creator if its helper returns null, and the watermark
            // when it is disabled.
            listOfNotNull(
                PlayerControlsOverlayCreator(
                    surfaceContainer,
                    playerControlsOverlayConfig,
                    UpNextAiringsContentMetadataFetcherImpl
                ),
                ErrorOverlayCreator(context),
                TrackSelectionOverlayCreator(context),
                SkipSectionOverlayCreator(context),
                ThumbnailOverlayCreator(context),
                UpNextOverlayCreator(
                    context,
                    upNextOverlayConfig = getUpNextOverlayConfig(isAutoplayEnabled),
                    upNextContentMetadataFetcher = if (isAiring) {
                        UpNextAiringsContentMetadataFetcherImpl
                    } else {
                        upNextContentMetadataFetcherImpl
                    }
                ),
                RatingsAndAdvisoriesOverlayCreator(
                    context = context,
                    ratingsAndAdvisoriesOverlayConfig = getRatingsAndAdvisoriesOverlayConfig()
                ),
                ContentDiscoveryOverlayCreator(context, getContentDiscoveryOverlayConfig(context)),
                PlayerActivityIndicatorOverlayCreator(context),
                DebugOverlayConfigHelper.buildDebugOverlayCreator(context),
                if (isWatermarkOverlayEnabled) WatermarkOverlayCreator(context) else null
            ) + getListOfAdOverlayCreators() + listOfNotNull(
                MultiviewOverlayConfigHelper.buildMultiviewOverlayCreator(
                    context,
                    featureConfigs,
                    beamNetworkClient,
                    isComposite,
                    uiLanguageSubject.hide()
                )
            )
        } else {
            val playerControlsOverlayConfig = PlayerControlsOverlayConfig(
                backButtonClickListener = { updateErrorState() }
            )

            // The reduced set has no up next, ratings, content discovery, ad or multiview
            // overlays, and gives the player controls no fetcher.
            listOfNotNull(
                PlayerControlsOverlayCreator(surfaceContainer, playerControlsOverlayConfig),
                ErrorOverlayCreator(context),
                TrackSelectionOverlayCreator(context, null),
                PlayerActivityIndicatorOverlayCreator(context),
                DebugOverlayConfigHelper.buildDebugOverlayCreator(context)
            )
        }
    }

    private fun getPlaybackInfoResolver(isBoltResolver: Boolean): PlaybackInfoResolver {
        return if (isBoltResolver) {
            // One Gson instance is shared by the request mapper and the resolver.
            val jsonCodec = JsonCodec()
            val deviceInfoMapper = DeviceInfoMapper()
            val userPreferenceMapper = UserPreferenceMapper()
            val playbackInfoRequestMapper = PlaybackInfoRequestMapper(
                deviceInfoMapper,
                userPreferenceMapper,
                ContextCompat.getContextForLanguage(CYIActivity.getCurrentActivity().applicationContext),
                jsonCodec
            )
            val errorMapper = BoltErrorMapper()
            val responseMapper = PlaybackInfoResponseMapper(errorMapper)
            val advertInfoParamsManager =
                AdvertInfoParamsManager(WisteriaPlaybackInfoResolverRequestExtraParamProvider())
            // Built from the app bundle and application session id in hwParams.
            val boltMetadataProvider = AppMetadataProviderImpl(hwParams.appBundle, hwParams.applicationSessionId, false)
            // Uses the network client, device metadata provider and user preferences created in
            // setup, so setup must have run first.
            BoltPlaybackInfoResolver(
                playbackInfoRequestMapper = playbackInfoRequestMapper,
                playbackInfoResponseMapper = responseMapper,
                networkClient = beamNetworkClient,
                deviceMetadataProvider = playerDeviceMetadataProvider,
                advertInfoParamsManager = advertInfoParamsManager,
                appMetadataProvider = boltMetadataProvider,
                gson = jsonCodec,
                playerUserPreferencesProvider = playerUserPreferences
            )
        } else {
            // The non-Bolt path needs nothing from setup.
            DefaultPlaybackInfoResolver()
        }
    }

    /**
     * hide exposes only the Observable side, so overlays cannot push values into the subject.
     */
    private val playerElementConfigObservable: Observable<PlayerElementConfig>
        get() = playerElementConfigSubject.hide()

    private val contentTabObservableList: Observable<List<ContentTab>>
        get() {
            BeamLogger.i("ContentDiscovery:: getContentTabObservableList")

            return contentTabListSubject.hide()
        }

    private fun getContentDiscoveryOverlayConfig(context: Context): ContentDiscoveryOverlayConfig {
        return ContentDiscoveryOverlayConfig(
            "content_discovery",
            17,
            ContentDiscoveryOverlayPolicy(),
            discoverableContentViewProvider = DiscoverableContentViewProviderImpl
        )
    }

    /**
     * Values from the JSON rules win. Triggers fall back to MAIN_CONTENT_PLAYBACK_START and the
     * duration to 9000 ms only when the lookup returns null; an array present whose names all fail
     * gives an empty trigger list, not the default.
     */
    private fun getRatingsAndAdvisoriesOverlayConfig() = RatingsAndAdvisoriesOverlayConfig(
        true,
        "ratings-advisory-overlay",
        11u,
        ratingsAndAdvisoriesMetadataProvider = RatingsAndAdvisoriesMetadataProviderImpl(),
        visibilityTriggers = getVisibilityTriggers() ?: listOf(RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.MAIN_CONTENT_PLAYBACK_START),
        visibilityDurationMs = getVisibilityDurationMs() ?: 9000L
    )

    /**
     * autoPlay is isAutoplayEnabled as passed in by getListOfOverlays.
     */
    private fun getUpNextOverlayConfig(autoPlay: Boolean): UpNextOverlayConfig {
        return UpNextOverlayConfig("player_next", 9u, UpNextOverlayPolicy(), autoPlay, 15000L)
    }

    private fun getVisibilityDurationMs(): Long? {
        // Missing rules or a missing key give null. A root that is not an object, or a value that
        // is not a whole number, throws instead of falling back; for example
        // {"visibilityDurationMs": 5000} gives 5000.
        return visibilityRulesJson?.jsonObject?.get("visibilityDurationMs")?.jsonPrimitive?.long
    }

    private fun getVisibilityTriggers(): List<RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger>? {
        // Each entry's content must equal an enum name exactly; unknown names and entries that are
        // not primitives are dropped. Example: ["MAIN_CONTENT_PLAYBACK_START", "start"] gives
        // [MAIN_CONTENT_PLAYBACK_START]. A missing key gives null.
        val visibilityTriggers = visibilityRulesJson?.jsonObject?.get("visibilityTriggers")?.jsonArray?.mapNotNull {
            runCatching {
                RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.valueOf(
                    it.jsonPrimitive.content
                )
            }.getOrNull()
        }?.toList()
        BeamLogger.i("visibility triggers: $visibilityTriggers")

        return visibilityTriggers
    }

    private fun getStaticStreamMode(streamMode: StreamMode): StreamMode {
        // Each mode becomes the plain object of its kind; any mode that is not Channel,
        // StartOverLive or StartOverOnNow becomes Vod, whatever it carries.
        return when (streamMode) {
            is StreamMode.Channel -> {
                StreamMode.Channel
            }

            is StreamMode.StartOverLive -> {
                StreamMode.StartOverLive
            }

            is StreamMode.StartOverOnNow -> {
                StreamMode.StartOverOnNow
            }

            else -> {
                StreamMode.Vod
            }
        }
    }

    private fun buildPlayer(isComposite: Boolean, isAiring: Boolean) {
        // Safe zone updates are only observed when the player is built without UI
        val safeZoneConfigObservable: Observable<SafeZoneConfig>? =
            if (buildWithUI) {
                null
            } else {
                safeZoneConfigSubject.hide()
            }
        // featureConfigs and the user preferences come from setup, so a build before setup throws.
        val playerConfig: PlayerConfig = PlayerConfig.Builder(
            userPreferences = playerUserPreferences,
            featureConfigs = featureConfigs,
            liveStreamTargetOffsetMs = 24000, // 24 seconds
            safeZoneConfigObservable = safeZoneConfigObservable,
        ).build()
        //bolt resolver used to resolve content payload in player sdk
        val playbackInfoResolver = getPlaybackInfoResolver(isBoltResolver)
        // Creates the video container and plugin creators first, because both builders read them.
        setupPlayer()

        if (buildWithUI) {
            buildPlayerWithUI(
                playerConfig = playerConfig,
                playbackInfoResolver = playbackInfoResolver,
                isBoltResolver = isBoltResolver,
                isComposite = isComposite,
                isAiring = isAiring
            )
        } else {
            // Must exist before buildPlayerWithoutUI, which renders subtitles into it.
            createSubtitleContainer()

            // Only logs each safe zone value; the subject replays the current one immediately.
            playerConfig.safeZoneConfigObservable?.subscribe {
                BeamLogger.d("Observed SafeZoneConfig: $it")
            }

            buildPlayerWithoutUI(
                playerConfig = playerConfig,
                playbackInfoResolver = playbackInfoResolver,
            )
        }

        // Subscriptions start only after a successful build.
        if (!isPlayerInitialized()) {
            BeamLogger.e("Player build failed.")
            return
        }
        // Player events, then overlay events, then media session events, all into disposables.
        subscribeToPlayerEvents()
        subscribeToPlayerOverlayEvents()
        subscribeToMediaSessionEvents()
    }

    private fun setupPlayer() {
        createPlayerContainer()
        createListOfPluginCreators()
    }

    private fun featureConfigsMapToFeatureConfigsList(featureConfigMap: Map<String, String>): List<FeatureConfig> {
        // ignoreUnknownKeys lets entries carry fields that FeatureConfigModel does not declare.
        val json = Json {
            ignoreUnknownKeys = true
        }
        val list = mutableListOf<FeatureConfig>()

        // Entries are processed in the map's iteration order, which HashMap does not define; a
        // failing entry is logged and skipped while the rest are kept.
        featureConfigMap.keys.forEach {
            try {

                val featureConfigMapJsonObject = json.decodeFromString(
                    FeatureConfigModel.serializer(),
                    featureConfigMap[it].toString()
                )

                // a primitive value uses its content, so strings lose their surrounding quotes
                val stringValue =
                    if (featureConfigMapJsonObject.value is JsonPrimitive) featureConfigMapJsonObject.value.content else featureConfigMapJsonObject.value.toString()

                // deviceModels is used as the model list whatever the rule type.
                val allowedModels =
                    featureConfigMapJsonObject.deviceModelsRule.deviceModels
                // An exact, case-sensitive match: INCLUSIVE gives an inclusive list, and any other
                // value, including inclusive or a blank, gives EXCLUSIVE.
                val inclusive =
                    featureConfigMapJsonObject.deviceModelsRule.modelListType.equals("INCLUSIVE")
                val ruleType =
                    if (inclusive) DeviceModelListType.INCLUSIVE else DeviceModelListType.EXCLUSIVE
                list.add(
                    FeatureConfig(
                        name = it,
                        value = stringValue,
                        deviceModelsRule = DeviceModelsRule(
                            deviceModels = allowedModels,
                            deviceModelListType = ruleType
                        )
                    )
                )

            } catch (e: Exception) {
                BeamLogger.e("Exception occurred creating feature configs : ${e.message}")
            }
        }
        return list
    }

    /**
     * Called natively to update the content tabs shown by content discovery.
     */
    fun updateContentTabs(contentTabList: List<ContentTab>) {
        // Posted to the Android main thread; the subject replays the new list to content
        // discovery.
        CYIThreadUtilities.runOnAndroidMainThread {
            contentTabListSubject.onNext(contentTabList)
        }
    }

    /**
     * Loads [contentMetadata], with a static stream mode, as the active content for playback.
     */
    private fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        // Reached only from buildPlayerAndLoad after a successful build.
        val contentMetadataWithStaticStreamMode = contentMetadata.copy(
            initialStreamMode = getStaticStreamMode(contentMetadata.initialStreamMode)
        )

        // With UI, focus moves to the video container after load so key input reaches the SDK
        // views.
        CYIActivity.getCurrentActivity().runOnUiThread {
            player.load(contentMetadataWithStaticStreamMode, autoPlay)
            if (buildWithUI) {
                videoSurfaceContainer.requestFocus()
            }
        }
    }

    /**
     * Values passed to setup: the auth token, user agent and header strings configure the HTTP
     * client, and the app bundle and session id feed instrumentation and the Bolt app metadata.
     */
    class HeadWaiterParams(
        var appBundle: String,
        var baseUrl: String,
        var authToken: String,
        var userAgent: String,
        var discoParamsHeader: String,
        var deviceInfoHeader: String,
        var clientInfoHeader: String,
        var sessionStateHeader: String,
        var applicationSessionId: String
    )

    companion object {
        /**
         * Overlay ids passed to the SDK when headless mode changes; the ratings, server-side ad
         * and multiview ids match those used elsewhere in this class.
         */
        @Suppress("unused")
        val headlessOverlayExclusions: List<String> = listOf(
            "ratings-advisory-overlay",
            "server_side_ad_overlay",
            "player_debug",
            "multiview_overlay",
            "watermark_overlay"
        )

        /**
         * The same list without ratings-advisory-overlay, used when the end card is squeezed.
         */
        @Suppress("unused")
        val endCardSqueezedHeadlessOverlayExclusions: List<String> =
            headlessOverlayExclusions.filterNot { it == "ratings-advisory-overlay" }
    }
}
