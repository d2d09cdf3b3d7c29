// Stand-in for the Open Measurement SDK's process-wide parts, inlined in the ad-tech SDK under short names:
// nm.i (the bridge to the service script in a session's web view), nm.j_2 (the device volume), nm.a_2 (app
// state and the user's last activity), nm.b_2 (the resumed activity) and nm.g_2 (the application context).
package nm

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/** Calls the service script's `omidBridge` in a session's web view. */
class i {
    /** Calls `omidBridge.[method]` with [args] (strings quoted, JSON as it is) in [webView]. */
    fun a(webView: WebView?, method: String, args: Array<Any?>) {
        if (webView == null) {
            Log.d("OMIDLIB", "No web view for $method")
            return
        }
        val call = args.joinToString(",", "omidBridge.$method(", ")") { literal(it) }
        inject(webView, "if(window.omidBridge!==undefined){$call}")
    }

    /** Runs [script] in [webView] on the main thread. */
    fun inject(webView: WebView, script: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null)
        } else {
            Handler(Looper.getMainLooper()).post { webView.evaluateJavascript(script, null) }
        }
    }

    private fun literal(arg: Any?): String = when (arg) {
        null -> "null"
        is JSONObject, is JSONArray, is Number, is Boolean -> arg.toString()
        else -> JSONObject.quote(arg.toString())
    }

    companion object {
        @JvmField
        val a = i()
    }
}

/** The device's media volume, kept current by the settings observer [c] and sent to running sessions. */
class j_2 private constructor() {
    /** The device volume, 0 to 1. */
    @Volatile
    @JvmField
    var a: Float = 0f

    @JvmField
    var c: mm.b_2? = null

    fun volume(value: Float) {
        if (value == a) return
        a = value
        km.j_2.active().forEach { it.e.publish("setDeviceVolume", value) }
    }

    companion object {
        private val instance = j_2()

        @JvmStatic
        fun b(): j_2 = instance
    }
}

/** Whether the app is in the foreground ([e]) and when the user last acted; both go to running sessions. */
class a_2 {
    /** Set once the lifecycle tracker [d] is registered. */
    @JvmField
    var c = false

    @JvmField
    val d = Lifecycle()

    @Volatile
    @JvmField
    var e = false

    /** When the user last acted (ms since the epoch), or 0. */
    @Volatile
    var lastActivity = 0L

    /** The user acted now. */
    fun b() {
        lastActivity = System.currentTimeMillis()
        km.j_2.active().forEach { it.e.publish("setLastActivity", lastActivity) }
    }

    fun foreground(value: Boolean) {
        if (value == e) return
        e = value
        km.j_2.active().forEach { it.e.publish("setState", state()) }
    }

    fun state() = if (e) "foregrounded" else "backgrounded"

    /** Follows the app's activities: [b] is whether the app is in the foreground, told to [c] while [a]. */
    class Lifecycle : LifecycleCallbacks() {
        @JvmField
        var a = false

        @JvmField
        var b = false

        @JvmField
        var c: a_2? = null

        override fun onActivityStarted(activity: Activity) = update(true)

        override fun onActivityStopped(activity: Activity) {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            update(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        }

        private fun update(foreground: Boolean) {
            if (!a) return
            b = foreground
            c?.foreground(foreground)
        }
    }

    companion object {
        @JvmField
        val f = a_2()
    }
}

/** The resumed activity: an ad view counts as on screen only in it. */
class b_2 : LifecycleCallbacks() {
    private var resumed: WeakReference<Activity>? = null

    fun isResumed(activity: Activity): Boolean = resumed?.get() === activity

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    companion object {
        @JvmField
        val d = b_2()
    }
}

/** The application context the sessions' web views are made with. */
class g_2 {
    @JvmField
    var a: Context? = null

    companion object {
        @JvmField
        val b = g_2()
    }
}

/** Activity callbacks that do nothing unless overridden. */
abstract class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
