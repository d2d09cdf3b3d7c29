/*
 * Bridges player preference callbacks to a native engine object named by a pointer. Audio and text
 * track changes are logged and handed to native code on the engine main thread, while mute, video
 * track and auto-play changes are only logged. Reading the preference data calls native code
 * synchronously and wraps the result in a Single.
 */
package tv.milevex.videolib.userpreferences

import com.veltavo.player.common.userpreferences.PlayerUserPreferences
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.VideoTrackPreference
import com.veltavo.player.tracks.Track
import com.ralranex.beam.BeamLogger
import io.reactivex.rxjava3.core.Single
import tv.milevex.youiengine.CYIThreadUtilities

class DefaultPlayerUserPreferences(
    override val currentUserPreference: PlayerUserPreferencesData,
    var mNativePlayerPointer: Long
) : PlayerUserPreferences {

    /**
     * Any native call made after this passes 0L as the pointer.
     */
    fun reset() {
        mNativePlayerPointer = 0L
    }

    override fun updateMutePreference(isMuted: Boolean) {
        BeamLogger.delegate.d("updateMutePreference: $isMuted")
    }

    override fun updateAudioTrackPreference(track: Track.AudioTrack) {
        BeamLogger.delegate.d("updateAudioTrackPreference: $track")
        // The lambda reads mNativePlayerPointer when it runs on the engine thread, so a reset in
        // between makes it pass 0L.
        CYIThreadUtilities.runOnYouiEngineMainThread({ nativeOnAudioTrackPreferenceUpdate(mNativePlayerPointer, track) },
            CYIThreadUtilities.EnginePriority.Normal)
    }

    override fun updateTextTrackPreference(track: Track.TextTrack?) {
        BeamLogger.delegate.d("updateTextTrackPreference: $track")
        CYIThreadUtilities.runOnYouiEngineMainThread({ nativeOnTextTrackPreferenceUpdate(mNativePlayerPointer, track) },
            CYIThreadUtilities.EnginePriority.Normal)
    }

    override fun updateVideoTrackPreference(track: VideoTrackPreference) {
        BeamLogger.delegate.d("updateVideoTrackPreference: $track")
    }

    override fun updateAutoPlayPreference(isEnabled: Boolean) {
        BeamLogger.delegate.d("updateAutoPlayPreference: $isEnabled")
    }

    override val playerUserPreferencesData: Single<PlayerUserPreferencesData> get() {
        // Runs on the calling thread each time the property is read, not when the Single is
        // subscribed.
        val data = nativeGetPlayerUserPreferencesData(mNativePlayerPointer)
        // A null native result becomes a data object with all three fields null, so the Single
        // never carries null.
        val t = data ?: PlayerUserPreferencesData(null, null, null)

        return Single.just(t)
    }


    private external fun nativeGetPlayerUserPreferencesData(nativePlayerPointer: Long): PlayerUserPreferencesData?
    private external fun nativeOnTextTrackPreferenceUpdate(nativePlayerPointer: Long, track: Track.TextTrack?)
    private external fun nativeOnAudioTrackPreferenceUpdate(nativePlayerPointer: Long, track: Track.AudioTrack)
}
