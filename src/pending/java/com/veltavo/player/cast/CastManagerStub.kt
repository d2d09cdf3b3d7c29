/*
 * Implements CastManager with no cast session behind it: cast controls do nothing, and queries
 * report no session through false, 0 and empty streams. Only the preferred text language is kept
 * locally. Lifecycle calls and all observe streams still go to the supplied CastEventObserver, so
 * callers subscribe the same way as with the real manager.
 */
package com.veltavo.player.cast

import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastTrack
import io.reactivex.rxjava3.core.Observable

internal class CastManagerStub(
    private val castEventObserver: CastEventObserver,
) : CastManager, CastEventObserver by castEventObserver {

    /**
     * Kept so a value set by callers can be read back, though nothing here sends it anywhere.
     */
    private var preferredTextLanguage: String? = null

    /**
     * Always false, so any caller check on isCasting fails.
     */
    override fun isCasting(): Boolean = false

    override fun initializeCast(castConfig: CastConfig) {}

    override fun setupCastButton(customCastButton: MediaRouteButton) {}

    override fun initialize() {
        castEventObserver.initialize()
    }

    override fun bringCastDialogsToFront(activity: FragmentActivity) {}

    override fun releaseCastEventObserver() {
        castEventObserver.releaseCastEventObserver()
    }

    /**
     * There is nothing to release here, because initializeCast is empty and no subscriptions are
     * made.
     */
    override fun releaseCastManager() {}

    /**
     * Observable.empty completes at once without emitting, so subscribers receive no track lists,
     * and the same holds for the other empty streams below.
     */
    override fun getAudioLanguages(): Observable<List<CastTrack>> = Observable.empty()

    override fun getCaptionLanguages(): Observable<List<CastTrack>> = Observable.empty()

    override fun setCastAudioLanguage(languageCode: String, role: CastTrack.Role, additionalProperties: Map<String, String>) {}

    override fun setCastCaptionLanguage(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>) {}

    override fun setPreferredTextLanguage(preferredTextLanguage: String?) {
        this.preferredTextLanguage = preferredTextLanguage
    }

    override fun getPreferredTextLanguage(): String? = preferredTextLanguage

    override fun getSelectedAudioLanguage(): Observable<CastTrack> = Observable.empty()

    override fun getSelectedCaptionLanguage(): Observable<CastTrack> = Observable.empty()

    /**
     * Reports 0 because no position is ever tracked.
     */
    override fun getCastingPositionMs(): Long = 0

    override fun isCastPlaying(): Boolean = false

    override fun playCast() {}

    override fun pauseCast() {}

    override fun seekCastTo(positionMs: Long) {}

    override fun stopCast() {}

    /**
     * These streams come from castEventObserver, so what they emit depends on that object and not
     * on this stub.
     */
    override fun observeBufferStart(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeBufferStart()

    override fun observeBufferStop(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeBufferStop()

    override fun observeCastDeviceName(): Observable<CastEventObserver.CastData.DeviceName> =
        castEventObserver.observeCastDeviceName()

    override fun observeCastStarted(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeCastStarted()

    override fun observeCastTerminated(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeCastTerminated()

    override fun observeIsCasting(): Observable<Boolean> =
        castEventObserver.observeIsCasting()

    override fun observePauseEvent(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePauseEvent()

    override fun observePlayEvent(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlayEvent()

    override fun observePlaybackComplete(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlaybackComplete()

    override fun observePlaybackLoading(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlaybackLoading()

    override fun observePlaybackPosition(): Observable<CastEventObserver.CastData.Position> =
        castEventObserver.observePlaybackPosition()

    override fun observePlaybackStart(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlaybackStart()
}
