/*
 * Requests and releases audio focus for movie content, and skips a request when the last focus
 * change reported by the system was a gain. One AudioFocusRequestCompat, built at construction, is
 * used for both request and abandon on API 26 and above. Older versions use the legacy calls, with
 * this object as the listener. The only state is audioFocusState: onAudioFocusChange overwrites it
 * and abandonFocus resets it to NONE.
 */
package com.veltavo.player.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.veltavo.player.utils.log.PLogger

/**
 * A helper class used for requesting and abandoning audio focus.
 *
 * @param context used for the [AudioManager].
 */
public class AudioFocusHandler(context: Context) : AudioManager.OnAudioFocusChangeListener {

    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Handler() with no arguments binds to the constructing thread's Looper, so this class must be
     * built on a thread that has one, and focus callbacks arrive on that thread.
     */
    private val focusRequest: AudioFocusRequestCompat =
        AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributesCompat.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()
            )
            .setOnAudioFocusChangeListener(this /* listener */, Handler())
            .build()

    /**
     * Starts at 0, the value of AudioManager.AUDIOFOCUS_NONE, so the first requestFocus always
     * asks.
     */
    private var audioFocusState: Int = 0

    /**
     * @param focusChange The type of focus change, one of the [AudioManager.AUDIOFOCUS_NONE],
     * [AudioManager.AUDIOFOCUS_GAIN], [AudioManager.AUDIOFOCUS_LOSS],
     * [AudioManager.AUDIOFOCUS_LOSS_TRANSIENT]
     * and [AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK].
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // The raw value is stored, so any loss value makes the next requestFocus ask again.
        audioFocusState = focusChange
    }

    /**
     * Requests AUDIOFOCUS_GAIN.
     */
    public fun requestFocus() {
        // The request result below is only logged and never stored, so the state becomes GAIN only
        // after the listener reports it; until then, repeated calls keep requesting.
        if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
            return
        }
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
        } else {
            // Before API 26 the stream type comes from the movie attributes, and this object is
            // passed as the listener.
            audioManager.requestAudioFocus(this, focusRequest.audioAttributesCompat.legacyStreamType, AudioManager.AUDIOFOCUS_GAIN)
        }
        PLogger.d("Audio focus request result: $result")
    }

    /**
     * Abandons audio focus.
     */
    public fun abandonFocus() {
        // Resets audioFocusState so the next requestFocus asks again.
        audioFocusState = AudioManager.AUDIOFOCUS_NONE
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
        PLogger.d("Abandon audio focus request result: $result")
    }
}
