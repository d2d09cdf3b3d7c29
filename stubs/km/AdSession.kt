// Stand-in for the Open Measurement SDK's ad-session API, inlined in the ad-tech SDK under short names:
// km.b_2 (AdSession), km.j_2 (the native session behind it), km.a_2 (AdEvents), km.h (Owner), km.e_2
// (FriendlyObstructionPurpose) and km.i (VerificationScriptResource). A session runs the service script in
// its own web view and hands it, through the bridge, what the app tells the session.
package km

import android.app.Activity
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import java.lang.ref.WeakReference
import java.net.URL
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

enum class h { NATIVE, JAVASCRIPT, NONE }

enum class e_2(private val value: String) {
    VIDEO_CONTROLS("videoControls"),
    CLOSE_AD("closeAd"),
    OTHER("other");

    override fun toString() = value
}

/** A verification vendor's script and its parameters. */
class i(@JvmField val vendorKey: String, @JvmField val url: URL, @JvmField val parameters: String)

/** The ad events of session [a]. */
class a_2(@JvmField val a: j_2)

abstract class b_2 {
    /** Adds a friendly obstruction: a view over the ad that is meant to be there. */
    abstract fun a(view: View, purpose: e_2)

    /** Finishes the session. */
    abstract fun b()

    /** Registers the view the ad plays in. */
    abstract fun c(view: View)

    /** Removes every friendly obstruction. */
    abstract fun d()

    /** Starts the session. */
    abstract fun e()
}

/** A session: [f] started, [g] finished, [j] loaded and [i_3] impression sent; [e] is its web view side. */
class j_2(
    @JvmField val b: com.google.android.gms.internal.pal.r6_2,
    private val context: co.i,
) : b_2() {
    @JvmField
    val e = StatePublisher(context.b)

    @JvmField
    var f = false

    @JvmField
    var g = false

    @JvmField
    var i_3 = false

    @JvmField
    var j = false

    private var adView: WeakReference<View>? = null
    private val obstructions = CopyOnWriteArrayList<Pair<WeakReference<View>, e_2>>()

    override fun e() {
        if (f) return
        f = true
        active += this
        e.publish("startSession", e.a, sessionContext())
        publishAdView()
    }

    override fun b() {
        if (g) return
        g = true
        active -= this
        e.publish("finishSession", e.a)
        obstructions.clear()
        adView = null
        e.destroy()
    }

    override fun c(view: View) {
        if (g) return
        adView = WeakReference(view)
        if (f) publishAdView()
    }

    override fun a(view: View, purpose: e_2) {
        if (g || obstructions.any { it.first.get() === view }) return
        obstructions += WeakReference(view) to purpose
        if (f) publishAdView()
    }

    override fun d() {
        obstructions.clear()
        if (f && !g) publishAdView()
    }

    private fun sessionContext() = JSONObject()
        .put("adSessionType", "native")
        .put("environment", "app")
        .put("partner", JSONObject().put("name", context.a.name).put("version", context.a.version))
        .put("deviceCategory", d0.u.deviceCategory())
        .put("deviceVolume", nm.j_2.b().a.toDouble())
        .put("hdmiAudio", qm.b_2.hdmiAudioPlugged)
        .put("appState", nm.a_2.f.state())
        .put("lastActivity", nm.a_2.f.lastActivity)
        .put("verificationScripts", JSONArray(context.c.map {
            JSONObject().put("vendorKey", it.vendorKey).put("resourceUrl", it.url.toString())
                .put("verificationParameters", it.parameters)
        }))

    /** The ad view's geometry (dp), whether it is on screen, and the friendly obstructions over it. */
    private fun publishAdView() {
        val view = adView?.get() ?: return
        val screen = qm.a_2.a?.currentWindowMetrics?.bounds
        val tree = geometry(view)
            .put("onScreen", view.isShown && activityOf(view)?.let { nm.b_2.d.isResumed(it) } != false)
            .put("screenWidth", screen?.let { qm.a_2.dp(it.width()) })
            .put("screenHeight", screen?.let { qm.a_2.dp(it.height()) })
            .put("friendlyObstructions", JSONArray(obstructions.mapNotNull { (ref, purpose) ->
                ref.get()?.let { geometry(it).put("purpose", purpose.toString()) }
            }))
        e.publish("setNativeViewHierarchy", tree)
    }

    private fun geometry(view: View): JSONObject {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return JSONObject().put("x", qm.a_2.dp(at[0])).put("y", qm.a_2.dp(at[1]))
            .put("width", qm.a_2.dp(view.width)).put("height", qm.a_2.dp(view.height))
    }

    private fun activityOf(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    companion object {
        private val active = CopyOnWriteArrayList<j_2>()

        /** The sessions started and not finished. */
        fun active(): List<j_2> = active
    }
}

/**
 * A session's web view, made with the application context, where the service script runs: session [a]'s
 * events go to it through the bridge. [c] and [d] are the session's ad and media events, once made.
 */
class StatePublisher(serviceScript: String) {
    @JvmField
    val a: String = UUID.randomUUID().toString()

    @JvmField
    var c: a_2? = null

    @JvmField
    var d: lm.b_2? = null

    private var webView: WebView? = nm.g_2.b.a?.let { WebView(it) }?.also {
        it.settings.javaScriptEnabled = true
        nm.i.a.inject(it, serviceScript)
    }

    fun g(): WebView? = webView

    /** A media event of [type], with its data if any. */
    fun a(type: String, data: JSONObject?) {
        if (data == null) publish("publishMediaEvent", type) else publish("publishMediaEvent", type, data)
    }

    fun publish(method: String, vararg args: Any?) = nm.i.a.a(webView, method, arrayOf(*args))

    /** Lets the script send what the finish started, then drops the web view. */
    fun destroy() {
        val view = webView ?: return
        webView = null
        Handler(Looper.getMainLooper()).postDelayed({ view.destroy() }, 2_000)
    }
}
