/*
 * Checks that a player built through PlayerBuilder fetches remote config from a URL set for the
 * test and maps it onto RemoteConfigs. MockWebServer serves the queued responses in order. The
 * global FirebaseRemoteConfig.fetchUrl is pointed at the server before the player is built. After
 * each fetch the helper waits on the config's executor and then runs the main looper, where the
 * answer is handled. The manager is taken from the Koin container that building the player sets
 * up.
 */
package com.veltavo.player.remoteconfig

import android.os.Build
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.veltavo.player.PlayerBuilder
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.di.Di
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * A player built with the SDK's builder fetches its remote config from the server set for it: a flag
 * switched off there for this device model is off in what the player reads; a failed fetch keeps it off.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigFetchTest {
    /**
     * One server per test instance, shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aFlagSwitchedOffOnTheServerIsOffForThePlayerAndStaysOffWhenAFetchFails() {
        // In this escaped Kotlin string, "\\\"" yields \". Inside the JSON body, the flag's value
        // is therefore itself a JSON string listing this device's Build.MODEL under
        // disabledDeviceModels.
        val flag = "{\\\"disabledDeviceModels\\\":[\\\"${Build.MODEL}\\\"]}"
        server.enqueue(MockResponse().setBody("""{"CPE3049_fix_enabled": "$flag", "CPE3742_fix_enabled": "{}"}"""))
        // Queued for the second fetch, which init triggers below.
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        FirebaseRemoteConfig.fetchUrl = server.url("/remote-config").toString()
        // Registers the cast stub provider before the player is built.
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        val player = PlayerBuilder(activity).buildPlayer(FrameLayout(activity), FrameLayout(activity))
        val remoteConfigManager = Di.koin().get<RemoteConfigManager>()
        // Waits up to 5 s for the fetch request. A null result fails the path comparison.
        assertEquals("/remote-config", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        awaitFetchResult()
        // The model is listed, so the first flag turns off and every other field keeps its
        // default.
        assertEquals(RemoteConfigs(cpe3049FixEnabled = false), remoteConfigManager.getRemoteConfigs())

        // This second fetch meets the 500 response and leaves the values from the first fetch in
        // place.
        remoteConfigManager.init()
        server.takeRequest(5, TimeUnit.SECONDS)
        awaitFetchResult()
        assertEquals(RemoteConfigs(cpe3049FixEnabled = false), remoteConfigManager.getRemoteConfigs())
        player.destroy()
    }

    @Test
    fun aFlagSwitchedOffForALongerModelNameStaysOnForThisDevice() {
        // The listed model is this device's model plus " Pro". That is not an exact match, so all
        // defaults remain.
        val flag = "{\\\"disabledDeviceModels\\\":[\\\"${Build.MODEL} Pro\\\"]}"
        server.enqueue(MockResponse().setBody("""{"CPE3049_fix_enabled": "$flag"}"""))
        server.start()
        FirebaseRemoteConfig.fetchUrl = server.url("/remote-config").toString()
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        val player = PlayerBuilder(activity).buildPlayer(FrameLayout(activity), FrameLayout(activity))
        server.takeRequest(5, TimeUnit.SECONDS)
        awaitFetchResult()
        assertEquals(RemoteConfigs(), Di.koin().get<RemoteConfigManager>().getRemoteConfigs())
        player.destroy()
    }

    /** Waits for the fetch on the config's executor, then runs its answer, posted to the main thread. */
    private fun awaitFetchResult() {
        val config = FirebaseManager(RuntimeEnvironment.getApplication()).getFirebaseConfig()!!
        // Queues an empty task on the config's executor and waits up to 5 s for it to finish. A
        // timeout throws and fails the test.
        FutureTask {}.also { config.executor.execute(it) }.get(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
