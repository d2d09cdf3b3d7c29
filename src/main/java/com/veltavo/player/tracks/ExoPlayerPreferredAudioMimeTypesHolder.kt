/*
 * Builds an ordered list of preferred audio MIME types and publishes it through a BehaviorSubject,
 * so every subscriber gets the latest list. The list depends on the device's reported audio
 * capabilities, a global setting read on some TV devices, a model check, feature-config flags, and
 * whether the current media route is Bluetooth. It is rebuilt at construction, on every
 * capabilities change from the receiver, on lifecycle resume, and while a media route transfer is
 * being prepared. All of these paths end in the private three-argument update, which builds the
 * list and emits a new array. The receiver is registered in init and unregistered on destroy.
 */
package com.veltavo.player.tracks

import android.content.Context
import android.provider.Settings
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.BuildInfo
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import androidx.mediarouter.media.MediaRouter
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import com.google.common.util.concurrent.ListenableFuture

class ExoPlayerPreferredAudioMimeTypesHolder(
    private val context: Context,
    lifecycleObserverManager: LifecycleObserversManager,
    audioCapabilitiesReceiver: AudioCapabilitiesReceiver? = null
) : AudioCapabilitiesReceiver.Listener, PlayerLifecycleObserver, MediaRouter.OnPrepareTransferListener {

    /**
     * A BehaviorSubject replays the last array to late subscribers, and init emits once before
     * returning, so any subscriber gets a value at once.
     */
    private val preferredAudioMimeTypesPublisher: io.reactivex.rxjava3.subjects.BehaviorSubject<Array<String>> = io.reactivex.rxjava3.subjects.BehaviorSubject.create()

    private val isTelevision: Boolean = this.context.isTelevision()

    /**
     * Exposes the subject only as an Observable, so callers can read the list but can't push
     * values into it.
     */
    val preferredAudioMimeTypesObservable: Observable<Array<String>> =
        preferredAudioMimeTypesPublisher.hide()

    /**
     * Assigned in init, either from the constructor argument or from a new receiver that reports
     * back to this object.
     */
    private val audioCapabilitiesReceiver: AudioCapabilitiesReceiver

    init {
        lifecycleObserverManager.addObserver(this)
        // The first list is emitted here, before the receiver is assigned. The private update path
        // does not touch the receiver, so this step does not depend on it.
        val capabilities = AudioCapabilities.getCapabilities(context, AudioAttributes.DEFAULT, null)
        updatePreferredAudioMimeTypes(capabilities, getExtraMimes(), isBluetoothRouteActive())
        // Listen for audio capabilities changes.
        this.audioCapabilitiesReceiver = audioCapabilitiesReceiver ?: AudioCapabilitiesReceiver(context, this)
        // A receiver passed in by the caller is registered here as well, and onDestroy unregisters
        // it no matter who created it.
        this.audioCapabilitiesReceiver.register()

        // Listen for media route transfers.
        MediaRouter.getInstance(context).setOnPrepareTransferListener(this)
    }

    /**
     * Reads the route currently selected in the MediaRouter instance for this context, and serves
     * as the default Bluetooth state when a caller gives none.
     */
    fun isBluetoothRouteActive(): Boolean {
        val selectedRoute = MediaRouter.getInstance(context).selectedRoute
        return selectedRoute.isBluetooth
    }

    override fun onPrepareTransfer(
        fromRoute: MediaRouter.RouteInfo,
        toRoute: MediaRouter.RouteInfo
    ): ListenableFuture<Void>? {
        // Uses the destination route's Bluetooth flag rather than the current selection, because
        // the transfer is still being prepared. Returning null supplies no future to wait on.
        updatePreferredAudioMimeTypes(toRoute.isBluetooth)
        return null
    }

    override fun onResume(lifecycleEvent: LifecycleEvent.OnResume) {
        super.onResume(lifecycleEvent)
        // Re-reads the capabilities and the route each time the lifecycle resumes.
        updatePreferredAudioMimeTypes()
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        // Stops the capability callbacks that init registered.
        audioCapabilitiesReceiver.unregister()
        super.onDestroy(lifecycleEvent)
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        updatePreferredAudioMimeTypes(audioCapabilities, getExtraMimes(), isBluetoothRouteActive())
    }

    /**
     * The default argument is evaluated at each call, so a call with no argument queries the
     * current route. The capabilities are read again here rather than taken from the receiver.
     */
    fun updatePreferredAudioMimeTypes(isBluetoothRouteActive: Boolean = isBluetoothRouteActive()) {
        val capabilities = AudioCapabilities.getCapabilities(context, AudioAttributes.DEFAULT, null)

        updatePreferredAudioMimeTypes(capabilities, getExtraMimes(), isBluetoothRouteActive)
    }

    private fun updatePreferredAudioMimeTypes(
        audioCapabilities: AudioCapabilities,
        extraAudioMimes: List<String>,
        isBluetoothRouteActive: Boolean
    ) {
        val preferredMimeTypes =
            getPreferredAudioMimeTypes(audioCapabilities, extraAudioMimes, isBluetoothRouteActive)
        // A new array is emitted on every update, even when its contents are unchanged, because a
        // BehaviorSubject does not compare values.
        preferredAudioMimeTypesPublisher.onNext(preferredMimeTypes.toTypedArray())
    }

    /**
     * Order is eac3-joc, eac3, ac3, then mp4a-latm last. Example: a TV at API 28 reporting
     * encodings 6 and 5 but not 18, off Bluetooth and not a restricted model, yields
     * [audio/eac3-joc, audio/eac3, audio/ac3, audio/mp4a-latm]. When restricted, the result is
     * just [audio/mp4a-latm].
     */
    private fun getPreferredAudioMimeTypes(
        audioCapabilities: AudioCapabilities,
        extraAudioMimes: List<String>,
        isBluetoothRouteActive: Boolean
    ): ArrayList<String> {
        val preferredMimeTypes = arrayListOf<String>()
        // When the feature-config check is disabled, eac3 and ac3 are added without any capability
        // check. eac3-joc still needs reported support, an extra MIME type, or the TV rule below.
        if (!shouldRestrictDolbyAudio(isBluetoothRouteActive)) {
            // Encoding 18 is E-AC-3 JOC.
            if (checkSupport(audioCapabilities, extraAudioMimes, 18, "audio/eac3-joc")) {
                // The device is reported to support DD+ JOC, return that first so it may be
                // preferred over regular DD+.
                preferredMimeTypes.add("audio/eac3-joc")
            }
            // Encoding 6 is E-AC-3.
            if (FeatureConfigProvider.isDolbyAudioCheckDisabled ||
                checkSupport(audioCapabilities, extraAudioMimes, 6, "audio/eac3")
            ) {
                // The contains check keeps eac3-joc from being listed twice when reported support
                // or the extras already added it.
                if (isTelevision && BuildInfo.sdkVersion() <= API_LEVEL_WITH_EAC3_JOC_SUPPORT && !preferredMimeTypes.contains("audio/eac3-joc")) {
                    // On TVs up to this API level, DD+ support also implies DD+ JOC.
                    preferredMimeTypes.add("audio/eac3-joc")
                }
                preferredMimeTypes.add("audio/eac3")
            }
            // Encoding 5 is AC-3.
            if (
                FeatureConfigProvider.isDolbyAudioCheckDisabled ||
                checkSupport(audioCapabilities, extraAudioMimes, 5, "audio/ac3")
            ) {
                preferredMimeTypes.add("audio/ac3")
            }
        }
        // AAC is appended in every case, so the published list is never empty.
        preferredMimeTypes.add("audio/mp4a-latm")
        return preferredMimeTypes
    }

    /**
     * @return A list of non-standard audio mime types supported by the device.
     */
    private fun getExtraMimes(): List<String> {
        val extraMimes = arrayListOf<String>()
        // Only the TV setting can add to the list, so on other devices support rests on the
        // reported capabilities alone.
        applyExtraMimesIfFireOS(extraMimes)
        return extraMimes
    }

    /**
     * On Amazon Fire OS TVs, adds DD+ JOC when the platform's audio capabilities setting
     * reports Atmos as enabled.
     */
    @Suppress("SwallowedException")
    private fun applyExtraMimesIfFireOS(extraMimes: MutableList<String>) {
        // Skipped on restricted models, where getPreferredAudioMimeTypes ignores the extras
        // anyway.
        if (shouldApplyExtraDolbyMimesForFireOS()) {
            // Settings.Global.getString returns null when the key is absent, and then nothing is
            // added.
            val capabilitiesJson = Settings.Global.getString(context.contentResolver, AMAZON_CAPABILITIES_SETTING_STRING)
            capabilitiesJson?.let {
                try {
                    val settingsObj = JSONObject(capabilitiesJson)
                    // A missing audiocaps or atmos object, or a non-boolean enabled value, throws
                    // a JSONException. The catch below logs it and leaves the list unchanged.
                    val atmosCaps = settingsObj.getJSONObject("audiocaps").getJSONObject("atmos")
                    val enabled = atmosCaps.getBoolean("enabled")
                    if (enabled) {
                        extraMimes.add("audio/eac3-joc")
                    }
                } catch (e: Exception) {
                    // Ignore. Failed to parse.
                    PLogger.e(this.javaClass.simpleName, e, "Failed to parse atmos capabilities.")
                }
            }
        }
    }

    private fun checkSupport(
        audioCapabilities: AudioCapabilities,
        extraMimes: List<String>,
        encoding: Int,
        mimeType: String
    ): Boolean {
        // Either source is enough: the platform reporting the encoding, or the MIME type appearing
        // in the extras.
        return audioCapabilities.supportsEncoding(encoding) || extraMimes.contains(mimeType)
    }

    private fun shouldRestrictDolbyAudio(isBluetoothRouteActive: Boolean): Boolean {
        // && binds tighter than ||, so this reads as: restricted model OR (Bluetooth restriction
        // flag AND Bluetooth route active).
        return shouldRestrictDolbyAudio() || FeatureConfigProvider.isDolbyAudioOverBluetoothDisabled && isBluetoothRouteActive
    }

    private fun shouldRestrictDolbyAudio(): Boolean {
        // Dolby audio is restricted on first-gen Fire TV models.
        return isFirstGenFireTVModel()
    }

    private fun isFirstGenFireTVModel(): Boolean {
        return BuildInfo.model() == "AFTM" || BuildInfo.model() == "AFTB"
    }

    private fun shouldApplyExtraDolbyMimesForFireOS(): Boolean {
        // Requires a TV, the manufacturer string match and an unrestricted model. The Bluetooth
        // state plays no part in this check.
        return isTelevision && BuildInfo.manufacturer() == "Amazon" && !shouldRestrictDolbyAudio()
    }

    override val compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable get() {
        return io.reactivex.rxjava3.disposables.CompositeDisposable()
    }

    override fun observeLifecycleEvent(
        source: Observable<LifecycleEvent>,
        lifecycleObserverManager: LifecycleObserversManager
    ) {
        super.observeLifecycleEvent(source, lifecycleObserverManager)
    }

    override fun onStart(start: LifecycleEvent.OnStart) {
        super.onStart(start)
    }

    override fun onForegroundEntered(entered: LifecycleEvent.ForegroundEntered) {
        super.onForegroundEntered(entered)
    }

    override fun onBackgroundEntered(entered: LifecycleEvent.BackgroundEntered) {
        super.onBackgroundEntered(entered)
    }

    override fun onStop(stop: LifecycleEvent.OnStop) {
        super.onStop(stop)
    }

    override fun onPause(pause: LifecycleEvent.OnPause) {
        super.onPause(pause)
    }

    companion object {
        /**
         * Key of the global setting whose JSON value holds the audiocaps.atmos.enabled flag.
         */
        private const val AMAZON_CAPABILITIES_SETTING_STRING = "audio_platform_capabilities"
        /**
         * Inclusive upper API level for the TV rule that adds eac3-joc whenever eac3 passes.
         */
        private const val API_LEVEL_WITH_EAC3_JOC_SUPPORT = 28
    }
}
