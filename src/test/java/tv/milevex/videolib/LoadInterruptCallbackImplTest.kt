/*
 * Tests the hold on a load: EngineSession's load records the engine's call count so calls() shows
 * only what follows, and awaitCall advances the main looper until a named call arrives. Each test
 * loads rated content, waits for nativeOnPlaybackInterrupt, answers through
 * setPlaybackLoadInterruptResult, then checks whether info resolution starts or the session is
 * invalidated.
 */
package tv.milevex.videolib

import com.veltavo.player.common.models.ContentMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The PIN gate: a load of rated content the profile must verify is held until the engine
 * answers setPlaybackLoadInterruptResult, then goes on or is refused by that answer.
 */
@RunWith(RobolectricTestRunner::class)
class LoadInterruptCallbackImplTest {
    /**
     * TV-MA is both this content's rating label and one of the profile's
     * PROFILE_AGE_VERIFICATION_RATINGS; SHOW_ID show-1 is what the interrupt call carries.
     */
    private val rated = ContentMetadata(
        "http://127.0.0.1:1/rated.wav", "Rated", "", "host",
        extras = mapOf("SHOW_ID" to "show-1", "RATING_SYSTEM_KEY" to "US_TV", "RATING_LABEL_KEY" to "TV-MA",
            "PROFILE_AGE_VERIFICATION_RATINGS" to listOf("TV-MA")),
    )

    @Test
    fun aRatedLoadIsHeldUntilTheEngineApprovesIt() {
        val session = EngineSession()
        session.load(rated)

        val held = session.awaitCall("nativeOnPlaybackInterrupt")
        // A 500 ms wait gives an unwanted resolution start time to arrive, so the check below that
        // it is absent means something.
        session.awaitCall("onPlaybackInfoResolutionStart", maxMs = 500)
        assertTrue(held.toString(), "nativeOnPlaybackInterrupt(${EngineSession.POINTER}, show-1)" in held)
        assertTrue(session.calls().toString(), session.calls().none { it.startsWith("onPlaybackInfoResolutionStart") })

        // The show id matches the SHOW_ID the interrupt carried.
        session.manager.setPlaybackLoadInterruptResult(true, "show-1")
        val calls = session.awaitCall("onPlaybackInfoResolutionStart")
        assertTrue(calls.toString(), calls.any { it.startsWith("onPlaybackInfoResolutionStart") })
        session.manager.destroyPlayer()
    }

    @Test
    fun aRefusedLoadIsCancelledAndTheNextLoadIsAskedAgain() {
        val session = EngineSession()
        session.load(rated)
        session.awaitCall("nativeOnPlaybackInterrupt")
        session.manager.setPlaybackLoadInterruptResult(false, "show-1")
        val refused = session.awaitCall("onPlaybackSessionInvalidated")
        // A refusal shows as onPlaybackSessionInvalidated naming LOAD_INTERRUPTED, and resolution
        // never starts.
        assertTrue(refused.toString(), refused.any { it.startsWith("onPlaybackSessionInvalidated") && "LOAD_INTERRUPTED" in it })
        assertTrue(refused.none { it.startsWith("onPlaybackInfoResolutionStart") })

        // The viewer tries again: the engine is asked again, and this time its approval plays the content.
        session.load(rated)
        session.awaitCall("nativeOnPlaybackInterrupt")
        session.awaitCall("onPlaybackInfoResolutionStart", "onPlaybackSessionInvalidated", maxMs = 500)
        // After the second load only the interrupt has arrived, so the earlier refusal neither
        // refuses nor approves this load.
        assertEquals(session.calls().toString(), listOf("nativeOnPlaybackInterrupt"),
            session.calls().map { it.substringBefore('(') }.filter { it == "nativeOnPlaybackInterrupt" || it.startsWith("onPlaybackSession") || it == "onPlaybackInfoResolutionStart" })
        session.manager.setPlaybackLoadInterruptResult(true, "show-1")
        val calls = session.awaitCall("onPlaybackInfoResolutionStart")
        assertTrue(calls.toString(), calls.any { it.startsWith("onPlaybackInfoResolutionStart") })
        session.manager.destroyPlayer()
    }
}
