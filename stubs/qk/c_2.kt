// Stand-in for the TV-ads library's ads-controls manager (com.google.android.tv:tv-ads, Google Maven
// only), under the short name the ad overlay uses: it opens the device's ad controls ("why this ad").
package qk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

class c_2(context: Context) {
    /** The application context the controls are opened from. */
    @JvmField
    val a: Context = context.applicationContext

    /** Opens the ad-controls menu of the TV launcher; a device without one has nothing to open. */
    fun a() {
        try {
            a.startActivity(Intent(ACTION_LAUNCH_ATC_MENU).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.d("AdsControlsManager", "No ad controls on this device")
        }
    }

    private companion object {
        const val ACTION_LAUNCH_ATC_MENU = "com.google.android.tv.ads.intent.action.LAUNCH_ATC_MENU"
    }
}
