package com.veltavo.player.tracks

import com.veltavo.player.tracks.Track.AudioTrack
import com.veltavo.player.tracks.Track.AudioTrackRole
import com.veltavo.player.tracks.Track.TextTrack
import com.veltavo.player.tracks.Track.TextTrackRole
import com.veltavo.player.tracks.TrackSelector.MatchingArguments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which audio and caption track the player picks from the period's tracks. */
class BestMatchTrackSelectorTest {

    private val selector = BestMatchTrackSelector()
    private val english = AudioTrack("en", "English")
    private val englishDescribed = AudioTrack("en", "English AD", AudioTrackRole.DESCRIPTIVE_AUDIO)
    private val french = AudioTrack("fr", "Français")
    private val germanSdh = TextTrack("de", "Deutsch SDH", TextTrackRole.SDH)
    private val german = TextTrack("de-DE", "Deutsch", TextTrackRole.SUBTITLE)
    private val forced = TextTrack("en", "Forced", TextTrackRole.FORCED)

    @Test
    fun preferredLanguagesAccessibilityAndTheUsersLastChoiceDecideV1() {
        val audio = listOf(french, english, englishDescribed)
        assertEquals(english, selector.getBestMatch(MatchingArguments.V1(Track.Type.AUDIO, audio, listOf("es", "en"))))
        assertEquals(
            englishDescribed,
            selector.getBestMatch(MatchingArguments.V1(Track.Type.AUDIO, audio, listOf("en"), preferAccessibilityTrack = true))
        )
        // No preferred language is available: the first track's language is played.
        assertEquals(french, selector.getBestMatch(MatchingArguments.V1(Track.Type.AUDIO, audio, listOf("ja"))))

        selector.setUserSelectedTrack(Track.Type.AUDIO, french)
        assertEquals(french, selector.getBestMatch(MatchingArguments.V1(Track.Type.AUDIO, audio, listOf("en"))))
    }

    @Test
    fun v2KeepsThePreferredRoleAndFallsBackByLanguage() {
        // Same language and role in another label matches; a lost described track falls back to its language.
        assertEquals(english, selector.getBestMatch(MatchingArguments.V2(Track.Type.AUDIO, listOf(french, english), AudioTrack("en", "Other"))))
        assertEquals(english, selector.getBestMatch(MatchingArguments.V2(Track.Type.AUDIO, listOf(french, english), englishDescribed)))
        // Any other lost role plays the first track.
        assertEquals(french, selector.getBestMatch(MatchingArguments.V2(Track.Type.AUDIO, listOf(french, englishDescribed), AudioTrack("en", "x", AudioTrackRole.AMBIENT_SOUND))))

        // Captions fall back by fuzzy language for every role, else to the forced track, else none.
        assertEquals(german, selector.getBestMatch(MatchingArguments.V2(Track.Type.CAPTION, listOf(german), germanSdh, forced)))
        assertEquals(forced, selector.getBestMatch(MatchingArguments.V2(Track.Type.CAPTION, listOf(german), TextTrack("it", "Italiano"), forced)))
        assertNull(selector.getBestMatch(MatchingArguments.V2(Track.Type.CAPTION, listOf(german), null)))
    }
}
