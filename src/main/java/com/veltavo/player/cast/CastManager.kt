/*
 * Public contract for driving casting from the app. It offers streams of the available and
 * selected audio and caption tracks, plain snapshot values for casting state and position, and
 * playback and track-selection commands. It also has hooks for the route button, for raising cast
 * dialogs over an activity, and for releasing the manager, and it inherits cast event observation.
 */
package com.veltavo.player.cast

import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastTrack
import io.reactivex.rxjava3.core.Observable

interface CastManager : CastEventObserver {
    val audioLanguages: Observable<List<CastTrack>>
    val selectedAudioLanguage: Observable<CastTrack>
    val captionLanguages: Observable<List<CastTrack>>
    val selectedCaptionLanguage: Observable<CastTrack>
    val isCasting: Boolean
    val isCastPlaying: Boolean
    /**
     * A snapshot value in milliseconds, unlike the track properties, which are streams.
     */
    val castingPositionMs: Long
    val preferredTextLanguage: String?

    fun initializeCast(castConfig: CastConfig)
    fun playCast()
    fun pauseCast()
    fun stopCast()
    fun seekCastTo(positionMs: Long)
    fun setCastAudioLanguage(
        languageCode: String,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    )
    /**
     * Unlike the audio setter, the caption language code may be null.
     */
    fun setCastCaptionLanguage(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    )
    fun setPreferredTextLanguage(languageCode: String?)
    fun setupCastButton(customCastButton: MediaRouteButton)
    fun bringCastDialogsToFront(activity: FragmentActivity)
    fun releaseCastManager()
}
