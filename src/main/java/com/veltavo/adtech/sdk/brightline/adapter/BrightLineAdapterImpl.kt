package com.veltavo.adtech.sdk.brightline.adapter

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Patterns
import blcore.AdState
import blcore.BLCoreEventListener
import blcore.ContextHolder
import blwebview.BrightLineWebView
import com.veltavo.adtech.sdk.brightline.BrightLineViewProvider
import com.veltavo.adtech.sdk.brightline.adapter.events.BrightLineAdapterEvent
import com.veltavo.adtech.sdk.brightline.adapter.events.BrightLineErrorType
import config2.ManifestConfig
import config2.ManifestInitTask
import definition.AdDefinition
import network.NetworkUtils
import timber.log.Timber
import org.json.JSONObject
import kotlinx.coroutines.flow.StateFlow
import tracking.events.EventDispatcher
import tracking.events.EventPayload
import tracking.events.TrackingEvents
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * The base implementation of the [BrightLineAdapter].
 * The class implementation will handle registering
 * key listener events for the parent activity in order
 * to close the ad when they click the back button when
 * an ad is in focus and will publish [BrightLineAdapterEvent]
 * states
 *
 * @property context A reference to the application context for interacting with the BrightLine sdk
 * @property viewProvider A view provider in order to inflate the BrightLine creative on request
 * @property blCore The [ContextHolder] singleton in order to handle side effects of the creative i.e. closing the creative
 * @property blWebView The [BrightLineWebView] singleton in order to easily access and manage the existing View that contains the creative
 * @param debugEnabled Whether debug is enabled i.e. use the sandbox config for the sdk
 * @param trackingEnabled Whether tracking is enabled
 */
internal class BrightLineAdapterImpl(
    private val context: WeakReference<Context>,
    private val viewProvider: BrightLineViewProvider,
    private val blCore: ContextHolder = ContextHolder.shared,
    private val blWebView: BrightLineWebView = BrightLineWebView.shared,
    private val debugEnabled: Boolean,
    private val trackingEnabled: StateFlow<Boolean?>
) : BrightLineAdapter, BLCoreEventListener {

    /**
     * The config URL depends on debugEnabled: sandbox when true, production otherwise. Both it and
     * the analytics URL must match Patterns.WEB_URL, or initialization reports an error.
     */
    companion object {
        private const val BL_EMAIL_TEMPLATE_ID_PREFIX = "blConversionEmail"
        /** A setting: runs and tests point the analytics address at a server on this machine. */
        var BL_ANALYTICS_URL = "https://events.brightline.tv/track"
        private const val BL_PROD_CONFIG_URL = "https://services.brightline.tv/api/v2/config/1024"
        private const val BL_SANDBOX_CONFIG_URL = "https://services.brightline.tv/api/v2/config/1018"
    }

    /**
     * Unhandled key listener, registered on API 28 and above
     */
    private var unHandledKeyListener: UnHandledKeyListener? = null

    /**
     * This must stay above the init block. Kotlin runs initializers in textual order, and
     * initBLCore can call BLInitializeFailed synchronously, which emits on this publisher.
     */
    override val publisher: PublishSubject<BrightLineAdapterEvent> = PublishSubject.create()

    init {
        initBLCore()
        //Disable external resources from WebView
        blWebView.getView()?.let { view ->
            view.settings.allowFileAccess = false
            view.settings.allowContentAccess = false
        }
    }

    /**
     * Get the tracking flag result that wrapper BrightLine to either allow or disallow tracking
     * and if no value is set it is false by default
     */
    private fun getTrackingFlag(trackingFlow: StateFlow<Boolean?>): Boolean = trackingFlow.value ?: false

    /**
     * Needed for the unchecked casts of dispatcher.listeners to a map of receiver lists below.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initBLCore() {
        val configUrl = if (debugEnabled) BL_SANDBOX_CONFIG_URL else BL_PROD_CONFIG_URL
        // When no tracking value is set, this counts as tracking off, so analytics are disabled.
        val analyticsDisabled = !getTrackingFlag(trackingEnabled)
        // Held weakly so the shared core does not keep this adapter alive.
        val listener = WeakReference<BLCoreEventListener>(this)
        val context: WeakReference<Context>? = this.context

        blCore.context = context
        // Set before any failure path below, because failures are reported through
        // blCore.listener.
        blCore.listener = listener
        blCore.analyticsDisabled = analyticsDisabled
        // A fresh AdState clears the requested flag that showAd checks, using the default core.
        blCore.state = AdState()

        val errorMessage: String
        if (context != null) {
            // When offline, initialization fails at once and no manifest is fetched.
            if (!NetworkUtils.isConnected(context)) {
                blCore.listener.get()?.BLInitializeFailed("1.4.0", "No Network Connection")
                return
            }
            val urlPattern = Patterns.WEB_URL
            if (urlPattern.matcher(configUrl).matches() && urlPattern.matcher(BL_ANALYTICS_URL).matches()) {
                val trackingEvents = TrackingEvents.instance
                // Re-register the tracking receiver for every tracked event name
                for (eventName in trackingEvents.eventNames) {
                    // Removing the receiver first means a later re-add cannot register it twice,
                    // for example when another adapter is created.
                    val dispatcher = EventDispatcher.getInstance()
                    val receiver = trackingEvents.eventParams
                    // The receiver map is only touched while holding the dispatcher's own lock.
                    synchronized(dispatcher) {
                        (dispatcher.listeners as HashMap<String, ArrayList<Runnable>>)[eventName]?.remove(receiver)
                    }
                }
                for (eventName in trackingEvents.eventNames) {
                    val dispatcher = EventDispatcher.getInstance()
                    val receiver = trackingEvents.eventParams
                    synchronized(dispatcher) {
                        val receivers = dispatcher.listeners as HashMap<String, ArrayList<Runnable>>
                        var list = receivers[eventName]
                        // Event names with no receivers yet get a new list.
                        if (list == null) {
                            list = ArrayList()
                            receivers[eventName] = list
                        }
                        list.add(receiver)
                    }
                }
                // Both URLs are assigned before the task starts, so it sees the chosen config.
                ManifestConfig.INSTANCE.manifestPath = configUrl
                TrackingEvents.instance.label = BL_ANALYTICS_URL
                // Manifest loading runs on a new thread, so this method returns before loading
                // finishes.
                Thread(ManifestInitTask()).start()
                return
            }
            errorMessage = "Error: The configuration and/or analytics url is not valid"
        } else {
            errorMessage = "Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid"
        }
        // Both invalid-input paths end here and surface as BRIGHTLINE_SDK_LOAD_ERROR.
        blCore.listener.get()?.BLInitializeFailed("1.4.0", errorMessage)
    }

    /**
     * On API 28+ the stored listener is removed by reference, then cleared.
     */
    private fun removeBLWebViewListener() {
        blWebView.getView()?.setOnKeyListener(null)
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                blWebView.getView()?.removeOnUnhandledKeyEventListener(unHandledKeyListener)
                unHandledKeyListener = null
            }
        }
    }

    /**
     * Back-key handling is attached only while the microsite is open. The unhandled-key listener
     * exists only on API 28+.
     */
    private fun setBLWebViewListener() {
        blWebView.getView()?.setOnKeyListener(KeyListener(blCore))
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                unHandledKeyListener = UnHandledKeyListener(blCore)
                blWebView.getView()?.addOnUnhandledKeyEventListener(unHandledKeyListener)
            }
        }
    }

    /*
    BLCoreEventListener implementation

    The following methods correspond to various events that the BL SDK exposes.
     */
    override fun BLAdDestroyed() {
        //no-op
    }

    override fun BLAdLoaded() {
        //no-op
    }

    override fun BLInitialize(libVersion: String?) {
        //no-op
    }

    override fun BLManfiestRequested() {
        //no-op
    }

    override fun BLManifestLoaded() {
        //no-op
    }

    override fun BLAdRequested() {
        //no-op
    }

    override fun BLAdUnavailable() {
        publisher.onNext(BrightLineAdapterEvent.Error("Failed: BrightLine Ad Unavailable",
            BrightLineErrorType.BRIGHTLINE_AD_UNAVAILABLE_ERROR))
    }

    override fun BLInitializeFailed(libVersion: String?, message: String?) {
        // A null message or version appears as the text "null".
        val errMessage = "$message $libVersion"
        Timber.e(errMessage)
        publisher.onNext(BrightLineAdapterEvent.Error("Failed: $message $libVersion",
            BrightLineErrorType.BRIGHTLINE_SDK_LOAD_ERROR))
    }

    override fun BLManifestUnavailable() {
        publisher.onNext(BrightLineAdapterEvent.Error("Failed: BrightLine Manifest Unavailable",
            BrightLineErrorType.BRIGHTLINE_MANIFEST_UNAVAILABLE_ERROR))
    }

    override fun BLMicrositeDidClose() {
        // Removes the Key Listener once microsite has been closed
        removeBLWebViewListener()
        publisher.onNext(BrightLineAdapterEvent.AdMicrositeClosed)
    }

    override fun BLMicrositeDidOpen() {
        // Sets the Key Listener once microsite has been opened
        setBLWebViewListener()
        publisher.onNext(BrightLineAdapterEvent.AdMicrositeOpened)
    }

    override fun BLOverlayDidClose() {
        //no-op
    }

    override fun BLOverlayDidOpen() {
        //Sets the direct focus on the BrightLine web view when the overlay is visible
        blWebView.getView()?.requestFocus()
    }

    override fun BLSelectorCompleted() {
        publisher.onNext(BrightLineAdapterEvent.AdCompleted)
    }

    override fun BLSelectorOpen() {
        publisher.onNext(BrightLineAdapterEvent.AdSelectorOpened)
    }

    fun BLPlayerSpotFirstQuartile() {
        //no-op
    }

    fun BLPlayerSpotMidPointQuartile() {
        //no-op
    }

    fun BLPlayerSpotThirdQuartile() {
        //no-op
    }

    fun BLPlayerSpotCompleteQuartile() {
        //no-op
    }

    /**
     * Only conversions starting with the email template prefix become Click events. Null values
     * and any other conversions are ignored.
     */
    override fun BLRaiseEvent(conversion: String?) {
        conversion?.let { blConv->
            if (blConv.startsWith(BL_EMAIL_TEMPLATE_ID_PREFIX)) {
                publisher.onNext(BrightLineAdapterEvent.Click(blConv))
            }
        }
    }

    override fun BLWebViewError(error: String?) {
        // A null error is logged and emitted as "Failed: null".
        Timber.e(error)
        publisher.onNext(BrightLineAdapterEvent.Error("Failed: $error",
            BrightLineErrorType.BRIGHTLINE_WEBVIEW_ERROR))
    }

    /*
        BrightLineAdapter Implementation
     */
    override fun showAd(definition: String) {
        val container = viewProvider.getView()
        val definitionHolder = blCore.definitionHolder
        Log.d("BLCore", definition)
        val core = ContextHolder.shared
        // A second call while a request is pending returns without failing the first request.
        if (core.state.requested) {
            Log.d("BLCore", "Client tried calling showAd when ad was already requested")
            return
        }
        // When offline, this falls through to failAdRequest below.
        if (!core.state.requested && NetworkUtils.isConnected(blCore.context)) {
            // The flag is set before loading, so the guard above rejects repeat calls.
            core.state.requested = true
            // A null container or an empty definition returns without calling failAdRequest.
            if (container != null && definition.isNotEmpty()) {
                try {
                    val adDefinition = definitionHolder.data as AdDefinition
                    try {
                        // A parse error is only logged. The url below is then read from whatever
                        // the definition already holds.
                        adDefinition.parse(JSONObject(definition))
                        adDefinition.json.toString()
                    } catch (e: Exception) {
                        Log.d("BLCore", "JSON Parser Exception on custom ad definition ")
                    }
                    // define BLCore context, container, and listener
                    val webView = BrightLineWebView.shared
                    webView.core = blCore
                    webView.context = blCore.context
                    webView.container = container
                    var url = (definitionHolder.data as AdDefinition).json.getString("url")
                    Log.d("AdDuration", (definitionHolder.data as AdDefinition).duration.toString())
                    Log.d("earlyTeardown", ManifestConfig.INSTANCE.earlyTeardown.toString())
                    if (url != null && url.isNotEmpty()) {
                        if (core.analyticsDisabled) {
                            // Existing query parameters are kept. enableAnalytics=false is
                            // appended, using & when a query already exists.
                            val builder = Uri.parse(url).buildUpon()
                            builder.appendQueryParameter("enableAnalytics", "false")
                            url = builder.build().toString()
                        }
                        webView.loadUrl(url)
                        // The tracking event is posted before the listener is told the ad was
                        // requested.
                        EventDispatcher.getInstance().dispatch(EventPayload("OnAdRequested", null))
                        core.listener.get()?.BLAdRequested()
                    } else {
                        // A missing or empty url fails the request instead of loading the web
                        // view.
                        ContextHolder.failAdRequest()
                    }
                } catch (e: Exception) {
                    ContextHolder.failAdRequest()
                }
            }
            return
        }
        ContextHolder.failAdRequest()
    }

    override fun hideAd() {
        // This closes through the core, the same call the back-key listeners make.
        blCore.close()
    }
}
