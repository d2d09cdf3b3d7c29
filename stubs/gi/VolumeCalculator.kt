// Stand-in for the Open Measurement SDK's device-volume calculator, inlined in the ad-tech SDK under the
// short name gi.i.
package gi

import android.content.Context
import android.media.AudioManager

class i {
    /** The media stream's volume as a fraction of its maximum, 0 to 1. */
    fun a(context: Context): Float {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return 0f
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return if (max <= 0) 0f else audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max
    }
}
