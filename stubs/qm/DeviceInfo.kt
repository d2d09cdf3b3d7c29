// Stand-in for the Open Measurement SDK's device and JSON helpers, inlined in the ad-tech SDK under the short
// names qm.a_2 (display and JSON utilities) and qm.b_2 (HDMI audio plug receiver).
package qm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.WindowManager
import org.json.JSONException
import org.json.JSONObject

object a_2 {
    /** The window manager: the screen's size goes with the ad view's geometry. */
    @JvmField
    var a: WindowManager? = null

    /** The display density: geometry goes to the scripts in dp. */
    @JvmField
    var c: Float = 1f

    /** Puts [value] under [key]; what JSON refuses is logged and left out. */
    @JvmStatic
    fun b(json: JSONObject, key: String, value: Any?) {
        try {
            json.put(key, value)
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "JSON error for $key", e)
        }
    }

    fun dp(px: Int): Int = (px / c).toInt()
}

class b_2 : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        hdmiAudioPlugged = intent.getIntExtra("state", 0) == 1
    }

    companion object {
        /** Whether audio goes out over HDMI, as the last plug broadcast told. */
        @Volatile
        var hdmiAudioPlugged = false
    }
}
