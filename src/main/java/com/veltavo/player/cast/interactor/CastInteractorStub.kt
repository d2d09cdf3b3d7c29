/*
 * Provides an inert CastInteractor, so cast-aware code can call the same interface whether or not
 * casting works. No member holds state. Configs, callbacks, listeners and messages are dropped on
 * arrival, so nothing is ever loaded, sent or called back, and the order of calls does not matter.
 * Most methods and getters write the same debug line on each call, but isCasting and the
 * observable properties return without logging.
 */
package com.veltavo.player.cast.interactor

import android.content.Context
import android.view.Menu
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.channel.CastMessage
import com.veltavo.player.cast.channel.CastMessageListener
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.cast.data.CastSkipData
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.data.CastUpNextData
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.cast.utils.CastLoadInterruptResult
import com.veltavo.player.cast.utils.log.CLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * No-op CastInteractor for when the Cast SDK is not available. Each member does nothing beyond an
 * optional debug log and returns false, CastState.Unknown, an empty string or Observable.empty(). Callers
 * can use it without checking whether casting is possible.
 */
internal class CastInteractorStub : CastInteractor {

    /**
     * Observable.empty() completes at once without emitting, so subscribers see only onComplete.
     * The log line is written when this method is called, not when something subscribes.
     */
    override fun observeCastEvents(): Observable<CastEvent> {
        CLogger.d("Cast SDK not available.")
        return Observable.empty()
    }

    override fun initialize(castConfig: CastConfig) {
        CLogger.d("Cast SDK not available.")
    }

    override fun initialize() {
        CLogger.d("Cast SDK not available.")
    }

    override fun load(castContentData: CastContentData) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * The log line runs on every read of this property, so polling it fills the debug log.
     */
    override val currentCastState: CastState
        get() {
            CLogger.d("Cast SDK not available.")
            return CastState.Unknown
        }

    override fun observeCastState(): Observable<CastState> {
        CLogger.d("Cast SDK not available.")
        return Observable.empty()
    }

    /**
     * Unlike the members around it, this returns without logging, so it can be polled cheaply.
     */
    override fun isCasting(): Boolean = false

    override fun release() {
        CLogger.d("Cast SDK not available.")
    }

    override fun playCast() {
        CLogger.d("Cast SDK not available.")
    }

    override fun pauseCast() {
        CLogger.d("Cast SDK not available.")
    }

    override fun stopCast() {
        CLogger.d("Cast SDK not available.")
    }

    override fun isCastPlaying(): Boolean {
        CLogger.d("Cast SDK not available.")
        return false
    }

    override val mediaContentId: String?
        get() {
            CLogger.d("Cast SDK not available.")
            return ""
        }
    /**
     * Completes immediately for each subscriber and, like the other observable properties, logs
     * nothing.
     */
    override val observeCastSkipData: Observable<CastSkipData>
        get() = Observable.empty()

    override fun seekCastTo(positionMs: Long) {
        CLogger.d("Cast SDK not available.")
    }

    override fun forwardCastMs(milliSeconds: Long) {
        CLogger.d("Cast SDK not available.")
    }

    override fun rewindCastMs(milliSeconds: Long) {
        CLogger.d("Cast SDK not available.")
    }

    override val observeCurrentAudioTrack: Observable<CastTrack>
        get() = Observable.empty()

    override val observeAvailableAudioTracks: Observable<List<CastTrack>>
        get() = Observable.empty()

    /**
     * The language code, role and extra properties are ignored, so observeCurrentAudioTrack never
     * reports a selection.
     */
    override fun setAudioTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>) {
        CLogger.d("Cast SDK not available.")
    }

    override val observeSelectedCaptionTrack: Observable<CastTrack>
        get() = Observable.empty()

    override val observeAvailableCaptionTracks: Observable<List<CastTrack>>
        get() = Observable.empty()

    override fun setCaptionTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>) {
        CLogger.d("Cast SDK not available.")
    }

    override fun updateCastConfig(castConfig: CastConfig) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * The button is left exactly as passed in and is not bound to anything here.
     */
    override fun setupCastButtonView(mediaRouteButton: MediaRouteButton) {
        CLogger.d("Cast SDK not available.")
    }

    override fun setupCastMenuButton(context: Context, menu: Menu, menuItemResId: Int) {
        CLogger.d("Cast SDK not available.")
    }

    override fun bringDialogsToFront(activity: FragmentActivity) {
        CLogger.d("Cast SDK not available.")
    }

    override fun initializeUpNextHandler() {
        CLogger.d("Cast SDK not available.")
    }

    override val observeCastUpNextData: Observable<CastUpNextData>
        get() = Observable.empty()

    override val observeCastCancelUpNext: Observable<Unit>
        get() = Observable.empty()

    override fun playUpNextEpisode() {
        CLogger.d("Cast SDK not available.")
    }

    override fun cancelUpNextEpisode() {
        CLogger.d("Cast SDK not available.")
    }

    override fun isPlayingAd() : Boolean {
        CLogger.d("Cast SDK not available.")
        return false
    }

    override fun addExtraCustomData(extraCustomData: Map<String, Any>) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * The callback is not kept, so it is never invoked and no Single it could return is ever
     * subscribed.
     */
    override fun castLoadInterruptCallback(callback: ((itemData: CastContentMetadata) -> Single<CastLoadInterruptResult>?)?) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * The timeout callback is discarded and never called.
     */
    override fun timeOutSessionCallback(callback: (() -> Unit)?) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * The listener is not stored, so it never receives messages, and a later removeMessageListener
     * has nothing to remove.
     */
    override fun addMessageListener(namespace: String, onMessageListener: CastMessageListener) {
        CLogger.d("Cast SDK not available.")
    }

    override fun removeMessageListener(namespace: String, onMessageListener: CastMessageListener) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * The message is dropped without being serialized or sent.
     */
    override fun sendMessage(message: CastMessage) {
        CLogger.d("Cast SDK not available.")
    }

    /**
     * With no state to reset, clear and release do the same thing here and may be called any
     * number of times.
     */
    override fun clear() {
        CLogger.d("Cast SDK not available.")
    }
}
