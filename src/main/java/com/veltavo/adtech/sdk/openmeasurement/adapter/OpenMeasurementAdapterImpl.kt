/*
 * Turns a stream of ad playback input events into Open Measurement (OM SDK) session calls, run on
 * the main thread. Construction posts a one-time SDK activation to the main looper and loads the
 * OM SDK JavaScript into script, from the remote endpoint first and from a bundled copy if that
 * fails. initialize() then subscribes onInputEvent to inputEvents. An AdStarted event builds a
 * session from the script and the ad's verifications, registers the ad view and its visible
 * obstructions, and sends loaded, start and impression. Later events become named media events,
 * and AdEnded, Exit or release() end and clear the session.
 */
package com.veltavo.adtech.sdk.openmeasurement.adapter

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.sdk.ad.ui.event.ObstructingView
import com.veltavo.adtech.sdk.ad.ui.event.ObstructingView.ObstructingViewPurpose
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdClick
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdEnded
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdFirstQuartile
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdMidPoint
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdObstructingChange
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdStarted
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.AdThirdQuartile
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.Buffered
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.Buffering
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.Exit
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.FullScreenChange
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.Pause
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.Play
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.UpdateLastActivity
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent.VolumeChange
import com.veltavo.adtech.sdk.openmeasurement.repository.OpenMeasurementRepository
import com.veltavo.adtech.sdk.openmeasurement.telemetry.OpenMeasurementTelemetry
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.google.android.gms.internal.atv_ads_framework.t2_2
import com.google.android.gms.internal.pal.r6_2
import d0.u
import gi.i
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleResumeNext
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import nm.g_2
import nm.j_2
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The default mediaEventProvider throws IllegalStateException for a session whose owner is not
 * NATIVE, for one already started, and for one that already has media events. It must therefore
 * run once per session, and startAdSession calls it before its closing adSession.e() call.
 */
@Suppress("LongParameterList")
internal class OpenMeasurementAdapterImpl(
    private val context: Context,
    private val openMeasurementRepository: OpenMeasurementRepository,
    private val openMeasurementTelemetry: OpenMeasurementTelemetry?,
    private val useSandboxEndpoint: Boolean,
    private val mediaEventProvider: (km.b_2) -> lm.b_2 = { adSession ->
        val session = adSession as km.j_2
        t2_2.a(adSession, "AdSession is null")
        val owner = session.b.a as km.h
        if (km.h.NATIVE != owner) {
            throw IllegalStateException("Cannot create MediaEvents for JavaScript AdSession")
        }
        if (session.f) {
            throw IllegalStateException("AdSession is started")
        }
        t2_2.c(session)
        val publisher = session.e
        if (publisher.d != null) {
            // A second call for the same session lands here, because the first call stored its
            // result on the session just below.
            throw IllegalStateException("MediaEvents already exists for AdSession")
        }
        lm.b_2(session).also { publisher.d = it }
    },
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : OpenMeasurementAdapter {

    // Holds the script-load subscription from init and the event subscription from initialize().
    // release() clears it, which cancels both but leaves the container usable.
    private val disposables = CompositeDisposable()
    // A fixed player volume reported in the start and volumeChange events; it lies inside the 0 to
    // 1 range that both events check.
    private val mediaPlayerVolume = 1.0F
    // Set only by AdObstructingChange and held weakly. If the view has been collected by the time
    // a session starts, startAdSession logs "AdView to be registered is null" instead of
    // registering it.
    private var adView: WeakReference<FrameLayout>? = null
    // Set in start and nulled by clearSession. The telemetry helpers return early without it, so
    // errors logged after an ad ends reach only Timber.
    private var playable: Playable? = null
    // Set in start but not cleared by clearSession, so it keeps the last ad's value.
    private var playbackId: String? = null
    private var linearAdData: LinearAdData? = null
    // Replaced by each AdObstructingChange and kept across sessions, so the next session reuses
    // the latest list.
    private var obstructions: List<ObstructingView>? = null

    // Stays null until the script load completes. Until then startAdSession returns at once, so an
    // ad that starts earlier gets no session.
    private var script: String? = null
    // Set together with adEvents and mediaEvents in startAdSession; clearSession nulls it and
    // mediaEvents but leaves adEvents.
    private var adSession: km.b_2? = null
    private var mediaEvents: lm.b_2? = null
    private var adEvents: km.a_2? = null

    // A PublishSubject does not replay, so events emitted before initialize() subscribes are lost.
    override val inputEvents: PublishSubject<OpenMeasurementInputEvent> = PublishSubject.create()

    companion object {
        // createAdSession rejects an empty partner name or version with IllegalArgumentException
        // before building the partner object.
        private const val PARTNER_NAME = "ExamplePartner"
        private const val VERSION_NAME = "3.11.3-alpha.1929"
        // The script's addresses are settings: runs and tests point them at a server on this machine.
        internal var OM_SDK_JS_PRODUCTION_URL =
            "https://prod-open-measurement.example/omsdk-v1.js"
        internal var OM_SDK_JS_SANDBOX_URL =
            "https://dev-open-measurement.example/omsdk-v1.js"
    }

    // The activation post and the script load are independent. The load can finish before or after
    // the posted block runs.
    init {
        // Posting defers this block until the main looper reaches it, so it runs after the
        // constructor returns, even when the constructor runs on the main thread.
        Handler(Looper.getMainLooper())
            .post {
                // Activates the OM SDK once, then records user activity
                val applicationContext = this.context.applicationContext
                t2_2.a(applicationContext, "Application Context cannot be null")
                val omid = jm.a_2.a
                // The flag is set before any setup step, so the first adapter's post does the
                // process-wide setup and later posts skip to the activity call at the end.
                if (!omid.a) {
                    omid.a = true
                    val omidManager = j_2.b()
                    val dependency = i()
                    val handler = Handler()
                    omidManager.c = mm.b_2(handler, applicationContext, dependency, omidManager)
                    val isApplication = applicationContext is Application
                    if (isApplication) {
                        (applicationContext as Application).registerActivityLifecycleCallbacks(nm.b_2.d)
                    }
                    // These assignments fill static fields shared by every adapter in the process:
                    // the UI mode service, screen density and window manager.
                    u.a = applicationContext.getSystemService("uimode") as UiModeManager?
                    qm.a_2.c = applicationContext.resources.displayMetrics.density
                    qm.a_2.a = applicationContext.getSystemService("window") as WindowManager?
                    val filter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
                    // The HDMI audio plug receiver is registered only inside the once-only block,
                    // so there is one registration per process.
                    applicationContext.registerReceiver(qm.b_2(), filter)
                    g_2.b.a = applicationContext.applicationContext
                    val tracker = nm.a_2.f
                    val lifecycleTracker = tracker.d
                    // A second once-only guard, for the lifecycle tracker's registration.
                    if (!tracker.c) {
                        if (isApplication) {
                            (applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleTracker)
                        }
                        lifecycleTracker.c = tracker
                        lifecycleTracker.a = true
                        // getMyMemoryState fills info for this process, so the tracker starts in
                        // the foreground state only when the process's importance is
                        // IMPORTANCE_FOREGROUND.
                        val info = ActivityManager.RunningAppProcessInfo()
                        ActivityManager.getMyMemoryState(info)
                        lifecycleTracker.b =
                            info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        tracker.e = lifecycleTracker.b
                        tracker.c = true
                    }
                }
                if (!omid.a) {
                    throw IllegalStateException("Method called before OM SDK activation")
                }
                // Runs on every construction, not just the first, and is the same call the
                // UpdateLastActivity event makes.
                nm.a_2.f.b()
            }

        // Load the OM SDK JS library, falling back to the bundled copy when the download fails
        SingleResumeNext<String>(
            openMeasurementRepository
                .getOmidJs(
                    if (useSandboxEndpoint) {
                        // useSandboxEndpoint chooses between the two companion addresses; both are
                        // vars, so code that sets them before construction changes which script is
                        // fetched.
                        OM_SDK_JS_SANDBOX_URL
                    } else {
                        OM_SDK_JS_PRODUCTION_URL
                    }
                )
        ) {
            // The resume function runs on any error from the remote fetch and replaces it with the
            // bundled copy.
            logSdkInitializationError("Failed to load remote OM SDK JS library. Fallback to load from local file.")
            // If the bundled load also fails, the subscribe error handler only logs, and script
            // stays null for this adapter's lifetime.
            JsLoader.getOmidJs(context)
        }
            .subscribe(
                { script -> this.script = script },
                { logSdkInitializationError("Failed to load OM SDK JS library") }
            )
            .compositeWith(disposables)
    }

    // Each call adds another subscription, so calling this twice without release() handles every
    // event twice. Handlers run on the scheduler's main thread.
    override fun initialize() {
        this.inputEvents
            .observeOn(this.schedulerProvider.mainThread())
            .subscribe(this::onInputEvent)
            .compositeWith(this.disposables)
    }

    // Clearing first stops event delivery and cancels a pending script load. skip() then sends
    // "skipped" for any live session and clears it.
    override fun release() {
        this.disposables.clear()
        this.skip()
    }

    // Does nothing when adEvents is null. The position comes from the ad break type through
    // toVendor(), and skippable and autoPlay are fixed.
    private fun adLoaded(vastType: lm.d_2) {
        t2_2.a(vastType, "Position is null")
        adEvents?.let { events ->
            val session = events.a
            t2_2.b(session)
            val properties = JSONObject()
            try {
                properties.put("skippable", false)
                properties.put("autoPlay", true)
                properties.put("position", vastType)
            } catch (e: JSONException) {
                // A JSON error is only logged; the loaded event below is still sent, with whatever
                // properties were put before the error.
                Log.e("OMIDLIB", "VastProperties: JSON error", e)
            }
            // The flag is set after publishing, so a second loaded event on the same session
            // throws instead of publishing twice.
            if (session.j) {
                throw IllegalStateException("Loaded event can only be sent once")
            }
            val publisher = session.e
            val view = publisher.g()
            nm.i.a.a(view, "publishLoadedEvent", arrayOf<Any?>(properties, publisher.a))
            session.j = true
        }
    }

    // Only per-ad state is dropped. script, adView, obstructions, playbackId and adEvents survive,
    // and startAdSession replaces adEvents when it builds the next session.
    private fun clearSession() {
        Timber.d("Clearing OM ad session")
        adSession?.d()
        adSession?.b()
        adSession = null
        mediaEvents = null
        linearAdData = null
        playable = null
    }

    // Empty names throw IllegalArgumentException, which startAdSession catches and logs. Calling
    // this before activation throws IllegalStateException, which nothing in this class catches.
    private fun createAdSession(
        scriptToInject: String,
        verifications: List<LinearAdData.Verification>
    ): km.b_2 {
        val configuration = r6_2()
        if (TextUtils.isEmpty(PARTNER_NAME)) {
            throw IllegalArgumentException("Name is null or empty")
        }
        if (TextUtils.isEmpty(VERSION_NAME)) {
            throw IllegalArgumentException("Version is null or empty")
        }
        val partner = a7.a_2(PARTNER_NAME, VERSION_NAME)
        // May be empty when every verification is rejected; the session is still built, just
        // without verification resources.
        val scriptResources = getVerificationScriptResources(verifications)
        t2_2.a(scriptToInject, "OM SDK JS script content is null")
        t2_2.a(scriptResources, "VerificationScriptResources is null")
        val adSessionContext = co.i(partner, scriptToInject, scriptResources)
        if (!jm.a_2.a.a) {
            throw IllegalStateException("Method called before OM SDK activation")
        }
        return km.j_2(configuration, adSessionContext)
    }

    // Builds one resource per valid verification and drops the invalid ones after logging them.
    // For example, three verifications where one has the script "not a url" and one has an empty
    // vendor key yield a list of one.
    private fun getVerificationScriptResources(verifications: List<LinearAdData.Verification>): List<km.i> =
        verifications.map { v ->
            val url = try {
                URL(v.verificationScript)
            } catch (e: MalformedURLException) {
                logAdVerificationError(
                    "Malformed verification script URL: ${e.message}",
                    0,
                    0
                )
                // Returns null only from this map lambda, so the bad entry is removed by
                // filterNotNull and the remaining verifications are still processed.
                return@map null
            }
            try {
                val vendorKey = v.vendorKey
                val verificationParameters = v.verificationParameters
                // TextUtils.isEmpty treats null and "" alike, so a missing key or missing
                // parameters is rejected the same way.
                if (TextUtils.isEmpty(vendorKey)) {
                    throw IllegalArgumentException("VendorKey is null or empty")
                }
                if (TextUtils.isEmpty(verificationParameters)) {
                    throw IllegalArgumentException("VerificationParameters is null or empty")
                }
                km.i(vendorKey, url, verificationParameters)
            } catch (e: IllegalArgumentException) {
                val msg = "Invalid verification parameters: ${e.message}"
                logAdVerificationError(msg, 0, 0)
                Timber.e(msg)
                null
            }
        }.filterNotNull()

    // Always logs at debug level. Telemetry is sent only when both playable and playbackId are
    // set, and it receives content progress before stream progress, the reverse of this method's
    // parameter order. Every caller passes 0 for both.
    private fun logAdVerificationError(
        message: String,
        streamProgressInMs: Long,
        contentProgressInMs: Long
    ) {
        Timber.d(message)

        val playable = playable ?: return
        val playbackId = playbackId ?: return

        openMeasurementTelemetry?.logAdVerificationError(
            message,
            playable,
            contentProgressInMs,
            streamProgressInMs,
            playbackId
        )
    }

    // Sends telemetry only when playable and playbackId are set. When the script load fails before
    // any ad has started, only the debug log appears.
    private fun logSdkInitializationError(message: String) {
        Timber.d(message)

        val playable = playable ?: return
        val playbackId = playbackId ?: return

        openMeasurementTelemetry?.logErrorInitializingOMSDK(
            message,
            playable,
            0,
            0,
            playbackId
        )
    }

    // Events that need a session act through mediaEvents and do nothing while it is null, for
    // example a quartile arriving after AdEnded. Exit, AdObstructingChange and UpdateLastActivity
    // act without a session.
    private fun onInputEvent(inputEvent: OpenMeasurementInputEvent) {
        when (inputEvent) {
            is Play -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("resume", null)
            }
            is Pause -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("pause", null)
            }
            is Buffering -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("bufferStart", null)
            }
            is Buffered -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("bufferFinish", null)
            }
            is Exit -> {
                skip()
            }
            is AdStarted -> {
                start(
                    inputEvent.duration,
                    inputEvent.type,
                    inputEvent.verifications,
                    inputEvent.linearAdData,
                    inputEvent.playable,
                    inputEvent.playbackId
                )
            }
            is AdFirstQuartile -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("firstQuartile", null)
            }
            is AdMidPoint -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("midpoint", null)
            }
            is AdThirdQuartile -> mediaEvents?.let {
                val session = it.a
                t2_2.b(session)
                session.e.a("thirdQuartile", null)
            }
            is AdEnded -> {
                mediaEvents?.let {
                    val session = it.a
                    t2_2.b(session)
                    session.e.a("complete", null)
                }
                clearSession()
            }
            is AdClick -> {
                mediaEvents?.let {
                    val session = it.a
                    t2_2.b(session)
                    val data = JSONObject()
                    qm.a_2.b(data, "interactionType", lm.a_2.CLICK)
                    session.e.a("adUserInteraction", data)
                }
            }
            is VolumeChange -> {
                mediaEvents?.let {
                    val volume = mediaPlayerVolume
                    if (volume < 0.0F || volume > 1.0F) {
                        throw IllegalArgumentException("Invalid Media volume")
                    }
                    val session = it.a
                    t2_2.b(session)
                    val data = JSONObject()
                    qm.a_2.b(data, "mediaPlayerVolume", volume)
                    qm.a_2.b(data, "deviceVolume", j_2.b().a)
                    session.e.a("volumeChange", data)
                }
            }
            is FullScreenChange -> {
                mediaEvents?.let {
                    val state = if (inputEvent.isFullScreen)
                        lm.c_2.FULLSCREEN else lm.c_2.NORMAL
                    val session = it.a
                    t2_2.b(session)
                    val data = JSONObject()
                    qm.a_2.b(data, "state", state)
                    session.e.a("playerStateChange", data)
                }
            }
            is AdObstructingChange -> {
                this.adView = inputEvent.adView
                this.obstructions = inputEvent.obstructions
            }
            is UpdateLastActivity -> {
                Timber.e("Omid updateLastActivity")
                // Throws IllegalStateException on the main thread if activation has not run yet.
                if (!jm.a_2.a.a) {
                    throw IllegalStateException("Method called before OM SDK activation")
                }
                nm.a_2.f.b()
            }
        }
    }

    // Sends "skipped" only when media events exist, but always clears the session.
    private fun skip() {
        mediaEvents?.let {
            val session = it.a
            t2_2.b(session)
            session.e.a("skipped", null)
        }
        clearSession()
    }

    // When the SDK is not active this only logs and keeps no ad data. Otherwise it builds a
    // session from verifications, then sends loaded, start and impression in that order, each step
    // only if its object exists.
    private fun start(
        duration: Playback.Duration,
        type: AdBreakData.AdBreakType,
        verifications: List<LinearAdData.Verification>?,
        addData: LinearAdData,
        playableData: Playable?,
        sessionId: String?
    ) {
        if (!jm.a_2.a.a) {
            Timber.e("Omid not active")
        } else {
            this.linearAdData = addData
            this.playable = playableData
            this.playbackId = sessionId

            Timber.d("Omid is active")

            // Null verifications build no new session. After clearSession, adSession is null, so
            // nothing further is sent for this ad.
            verifications?.let { startAdSession(it) }
            adSession?.let {
                adLoaded(type.toVendor())
                mediaEvents?.let { mediaEvents ->
                    val mediaDuration = duration.toSeconds().toFloat()
                    val volume = mediaPlayerVolume
                    val session = mediaEvents.a
                    if (mediaDuration <= 0.0F) {
                        throw IllegalArgumentException("Invalid Media duration")
                    }
                    if (volume < 0.0F || volume > 1.0F) {
                        throw IllegalArgumentException("Invalid Media volume")
                    }
                    t2_2.b(session)
                    val data = JSONObject()
                    qm.a_2.b(data, "duration", mediaDuration)
                    qm.a_2.b(data, "mediaPlayerVolume", volume)
                    qm.a_2.b(data, "deviceVolume", j_2.b().a)
                    session.e.a("start", data)
                }
                // One more start call is tried when the session's flags allow it, and any
                // exception is swallowed. The impression is sent only if the flags then permit it,
                // and a second impression on the same session throws.
                adEvents?.let { events ->
                    val session = events.a
                    t2_2.c(session)
                    if (!session.f || session.g) {
                        try {
                            session.e()
                        } catch (ignored: Exception) {
                            // A failed session start only skips the impression below
                        }
                    }
                    if (session.f && !session.g) {
                        if (session.i_3) {
                            throw IllegalStateException("Impression event can only be sent once")
                        }
                        val publisher = session.e
                        val view = publisher.g()
                        nm.i.a.a(view, "publishImpressionEvent", arrayOf<Any?>(publisher.a))
                        session.i_3 = true
                    }
                }
            }
        }
    }

    // Does nothing until the script has loaded. An IllegalArgumentException from createAdSession
    // is logged and leaves the previous session fields untouched. Otherwise the session gets its
    // AdEvents object, its media events, the ad view and its obstructions, and ends with
    // adSession.e().
    private fun startAdSession(verifications: List<LinearAdData.Verification>) {
        val scriptToInject = script ?: return
        try {
            Timber.d("Starting OM ad aession")
            createAdSession(scriptToInject, verifications)
        } catch (e: IllegalArgumentException) {
            logAdVerificationError("Failed to start OM ad session: ${e.message}", 0, 0)
            null
        }?.let { adSession ->
            this.adSession = adSession
            val session = adSession as km.j_2
            t2_2.a(adSession, "AdSession is null")
            // A session that already has an AdEvents object throws here instead of getting a
            // second one.
            if (session.e.c != null) {
                throw IllegalStateException("AdEvents already exists for AdSession")
            }
            t2_2.c(session)
            val adEvents = km.a_2(session)
            session.e.c = adEvents
            this.adEvents = adEvents
            // mediaEventProvider runs before the closing adSession.e() call; the default provider
            // throws once the session reports that it has started.
            this.mediaEvents = mediaEventProvider(adSession)

            this.adView
                ?.get()
                ?.let { adView ->
                    adSession.c(adView)
                    // The elvis branch below also runs when obstructions is null, and it logs the
                    // same "AdView" message even though the view was found.
                    obstructions?.forEach { view ->
                        adView
                            .findViewById<View>(view.id)?.let {
                                // Obstructions whose id is not found under the ad view, or whose
                                // view is not visible, are skipped without logging.
                                if (it.visibility == View.VISIBLE) {
                                    adSession.a(
                                        it,
                                        toVendor(view.purpose)
                                    )
                                }
                            }
                    } ?: run {
                        Timber
                            .d("AdView to be registered is null")
                        logAdVerificationError("AdView to be registered is null", 0, 0)
                    }
                } ?: run {
                Timber
                    .d("AdView to be registered is null")
                logAdVerificationError("AdView to be registered is null", 0, 0)
            }

            adSession.e()
        }
    }

    // Supplies the position for the loaded event. UNKNOWN becomes STANDALONE, and the when covers
    // every break type, so a new type will not compile until it is mapped.
    private fun AdBreakData.AdBreakType.toVendor(): lm.d_2 {
        return when (this) {
            AdBreakData.AdBreakType.PREROLL -> lm.d_2.PREROLL
            // Sidecar breaks are reported as mid-roll.
            AdBreakData.AdBreakType.MIDROLL, AdBreakData.AdBreakType.SIDECAR ->
                lm.d_2.MIDROLL
            AdBreakData.AdBreakType.POSTROLL -> lm.d_2.POSTROLL
            AdBreakData.AdBreakType.UNKNOWN -> lm.d_2.STANDALONE
        }
    }

    // Maps each obstruction purpose one to one onto the vendor's purpose values; it is called only
    // for visible obstructions found under the ad view.
    private fun toVendor(purpose: ObstructingViewPurpose): km.e_2 {
        return when (purpose) {
            ObstructingViewPurpose.VIDEO_CONTROLS -> km.e_2.VIDEO_CONTROLS
            ObstructingViewPurpose.CLOSE_AD -> km.e_2.CLOSE_AD
            ObstructingViewPurpose.OTHER -> km.e_2.OTHER
        }
    }
}
