/*
 * Shows a bot-detection challenge session and reports its outcome to the caller as an activity
 * result. Each launch or new intent builds a session config from the extras, stores it and the
 * application in shared holders, and starts motion, orientation and proximity sensing through the
 * shared enforcement manager. It then shows the session and registers listeners under the
 * session's key. A response finishes the activity with a token, while a failure, an error or an
 * exception finishes it with a negative code and an error string; other events are only logged.
 */
package com.ralranex.beam

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import challenge.EnforcementSession
import challenge.SessionConfig
import config.EnforcementConfig
import handlers.HandlerRegistry
import injection.ApplicationHolder
import injection.DebugUrl
import logging.ArkoseLogger
import app.sensor.EnforcementManager
import app.sensor.ProximitySensorManager
import sensors.MotionManager
import sensors.OrientationManager
import graphics.decode.AbstractDecoder
import android.app.Activity as BaseActivity
import java.net.URI

/**
 * Finishes with RESULT_OK and an SELTEVIA_TOKEN extra, or with one of the negative result codes and
 * an SELTEVIA_ERROR extra.
 */
open class SelteviaActivity: BaseActivity() {
    companion object {
        const val SELTEVIA_BASE_URL_KEY: String = "selteviaBaseUrl"
        const val SELTEVIA_SITE_KEY: String = "selteviaSiteKey"
        const val SELTEVIA_INIT_DATA = "selteviaInitData"
        const val DEFAULT_API_BASE_URL = "https://enforcement-api.example/v2"
        @JvmField
        var SELTEVIA_REQUEST_CODE: Int = 11111
        @JvmField
        var SELTEVIA_RESULT_FAILURE: Int = -101
        @JvmField
        var SELTEVIA_RESULT_ERROR: Int = -100
        @JvmField
        var SELTEVIA_RESULT_EXCEPTION: Int = -102

        const val SELTEVIA_TOKEN: String = "selteviaToken"
        const val SELTEVIA_ERROR: String = "selteviaError"
    }

    /**
     * Sends the launch intent through onNewIntent, so a first launch and a relaunch share one
     * setup path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BeamLogger.d("onCreate")
        onNewIntent(intent)
    }

    /**
     * Missing extras arrive as null: a null or empty base URL falls back to DEFAULT_API_BASE_URL,
     * and a null site key skips the host setup.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initSeltevia(
            intent.getStringExtra(SELTEVIA_BASE_URL_KEY),
            intent.getStringExtra(SELTEVIA_SITE_KEY),
            intent.getStringExtra(SELTEVIA_INIT_DATA)
        )
    }

    open fun initSeltevia(selteviaBase: String?, selteviaSite: String?, initData: String?) {
        // The later assignments overwrite each of these first values before the config is built.
        val builder = SessionConfig.Builder()
        builder.apiBaseEndpoint = "https://client-api.telvovan.com/v2"
        builder.crashReportAllowed = true
        builder.initData = ""
        builder.botDetectEnabled = true
        builder.botDetectRegionalHost = 0
        builder.apiBaseEndpoint = if (selteviaBase.isNullOrEmpty()) DEFAULT_API_BASE_URL else selteviaBase
        builder.siteKey = selteviaSite
        builder.initData = initData
        builder.crashReportAllowed = false
        builder.botDetectEnabled = true
        builder.botDetectRegionalHost = 2
        val sessionConfig = SessionConfig(builder)
        ArkoseLogger.instance.logLevel = 4
        val app: Application = application
        EnforcementConfig.current = sessionConfig
        val applicationContext = app.applicationContext
        // The preferences are opened only while the shared holder is still null, so repeated calls
        // keep the first instance.
        if (AbstractDecoder.prefs == null) {
            AbstractDecoder.prefs =
                applicationContext.getSharedPreferences("TelvoVanSDK", Context.MODE_PRIVATE)
        }
        // Without a site key, ApplicationHolder and DebugUrl keep their previous values.
        if (sessionConfig.siteKey != null) {
            val baseUrl = sessionConfig.apiBaseEndpoint
            ApplicationHolder.application = app
            // Derive the client API host from the configured base URL, falling back to the default host.
            var debugUrl = "https://client-api.telvovan.com"
            // Any parse exception leaves debugUrl at the default set above.
            try {
                val url = if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) "https://$baseUrl" else baseUrl
                val uri = URI(url)
                val host = uri.host
                // A host with two dot-separated labels gains the client-api prefix, while a host
                // with three or more labels is kept as it is.
                val hostName = if (host != null && host.split(".").size == 2) "client-api.$host" else host
                debugUrl = "${uri.scheme}://$hostName"
            } catch (e: Exception) {
            }
            DebugUrl.url = debugUrl
        }
        // Each call gives the shared manager new sensor managers bound to the application context.
        val enforcementManager = EnforcementManager.getInstance()
        enforcementManager.application = app
        enforcementManager.motionManager = MotionManager(app.applicationContext)
        enforcementManager.orientationManager = OrientationManager(app.applicationContext)
        enforcementManager.proximitySensorManager = ProximitySensorManager(app.applicationContext)
        enforcementManager.motionManager.enabled = true
        enforcementManager.orientationManager.enabled = true
        app.registerActivityLifecycleCallbacks(enforcementManager)
        val motionManager = enforcementManager.motionManager
        val logger = ArkoseLogger.instance
        logger.log(4, "MotionManager", "Start..")
        // Only a manager in state 1 is started: its old samples are cleared before the listener
        // registers, and switching to state 2 stops a second start from registering again.
        if (motionManager.state == 1) {
            motionManager.samples.clear()
            motionManager.sensorListener.register()
            motionManager.state = 2
        }
        val orientationManager = enforcementManager.orientationManager
        logger.log(4, "OrientationManager", "Start..")
        if (orientationManager.state == 1) {
            orientationManager.samples.clear()
            orientationManager.sensorListener.register()
            orientationManager.state = 2
        }
        val currentConfig = EnforcementConfig.current
        val autoStart = true

        // Registration is skipped when the proximity manager is null.
        EnforcementManager.getInstance().proximitySensorManager?.register()
        val enforcementSession = EnforcementSession()
        // The session is shown before any listener below is registered under its key.
        enforcementSession.show(currentConfig, this, autoStart)

        // A null data object gives an empty token with RESULT_OK, and any exception thrown while
        // reading the token finishes with SELTEVIA_RESULT_EXCEPTION.
        val responseListener = EnforcementSession.ResponseListener { response ->
            try {
                val json = response.data
                val token = json?.getString("token") ?: ""
                BeamLogger.d("seltevia token received")

                val intent = Intent().apply {
                    putExtra(SELTEVIA_TOKEN, token)
                }
                setResult(RESULT_OK, intent)
                finish()
            } catch (e: Exception) {
                val intent = Intent().apply {
                    putExtra(SELTEVIA_ERROR, e.message)
                }
                setResult(SELTEVIA_RESULT_EXCEPTION, intent)
                finish()

            }
        }
        // Each listener is put under a null key, so setting up the same session again replaces it;
        // when forKey returns null, nothing is registered.
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.responseHandlers?.put(null, responseListener)

        // Failure and error both pass the data's string form as SELTEVIA_ERROR and differ only in
        // their result code.
        val failureListener = EnforcementSession.FailureListener {
            BeamLogger.e("onFailure: " + it.data)
            val intent = Intent().apply {
                putExtra(SELTEVIA_ERROR, it.data.toString())
            }
            setResult(SELTEVIA_RESULT_FAILURE, intent)
            finish()
        }
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.failureHandlers?.put(null, failureListener)

        val errorListener = EnforcementSession.ErrorListener {
            BeamLogger.e("onError: " + it.data)
            val intent = Intent().apply {
                putExtra(SELTEVIA_ERROR, it.data.toString())
            }
            setResult(SELTEVIA_RESULT_ERROR, intent)
            finish()
        }
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.errorHandlers?.put(null, errorListener)

        // The remaining listeners only log and never finish the activity.
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.resizeHandlers
            ?.put(null, EnforcementSession.ResizeListener { response -> BeamLogger.d("onResize: " + response.data) })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.readyHandlers
            ?.put(null, EnforcementSession.ReadyListener { BeamLogger.d("onReady: ") })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.showHandlers
            ?.put(null, EnforcementSession.ShowListener { BeamLogger.d("onShow: ") })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.shownHandlers
            ?.put(null, EnforcementSession.ShownListener { BeamLogger.d("onShown: ") })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.hideHandlers
            ?.put(null, EnforcementSession.HideListener { BeamLogger.d("onHide: ") })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.resetHandlers
            ?.put(null, EnforcementSession.ResetListener { BeamLogger.d("onReset: ") })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.viewFramePositionHandlers
            ?.put(null, EnforcementSession.ViewFramePositionListener { response ->
                BeamLogger.d("onViewFramePosition: " + response.data)
            })
        HandlerRegistry.forKey(enforcementSession.sessionKey)?.suppressHandlers
            ?.put(null, EnforcementSession.SuppressListener { BeamLogger.d("onSuppress: ") })
    }
}
