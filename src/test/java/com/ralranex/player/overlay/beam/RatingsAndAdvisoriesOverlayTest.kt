/*
 * Checks that the ratings-and-advisories overlay shows a rating and an advisory for content as
 * soon as that content starts resolving. It lists each as a text row. The fake provider takes both
 * strings from the content metadata's extras, so the test controls what appears through the extras
 * it publishes. The overlay's two groups are then read back as lists of child texts.
 */
package com.ralranex.player.overlay.beam

import android.view.ViewGroup
import android.widget.TextView
import com.ralranex.player.overlay.beam.rating.R
import com.ralranex.player.overlay.beam.ratingsandadvisory.Descriptor
import com.ralranex.player.overlay.beam.ratingsandadvisory.Metadata
import com.ralranex.player.overlay.beam.ratingsandadvisory.Rating
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesMetadata
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesMetadataProvider
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayConfig
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayCreator
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RatingsAndAdvisoriesOverlayTest {

    /** Reads the rating and advisory from the content metadata's extras, as the app's provider does. */
    private val provider = object : RatingsAndAdvisoriesMetadataProvider {
        // The lookup by program id answers with empty lists and zero; this test relies only on the
        // lookup by content metadata.
        override fun getRatingsAndAdvisoriesMetadata(programId: String) =
            Single.just(RatingsAndAdvisoriesMetadata(emptyList(), emptyList(), emptyList(), 0))

        // Requires extras that hold "rating" and "advisory" as strings. Missing extras or a
        // missing key throw, and a non-string value fails the cast.
        override fun getRatingsAndAdvisoriesMetadata(contentMetadata: ContentMetadata) = Single.just(
            RatingsAndAdvisoriesMetadata(
                listOf(Rating(Metadata.Textual(contentMetadata.extras!!["rating"] as String))),
                listOf(Descriptor(Metadata.Textual(contentMetadata.extras!!["advisory"] as String))),
                emptyList(), 0
            )
        )
    }

    /**
     * Collects the text of each direct child that is a TextView, in child order, skipping any
     * other views.
     */
    private fun texts(group: ViewGroup) = (0 until group.childCount).mapNotNull { (group.getChildAt(it) as? TextView)?.text?.toString() }

    @Test
    fun showsTheRatingAndAdvisoryOfTheContentBeingLoaded() {
        val h = OverlayHarness()
        val overlay = h.attach(RatingsAndAdvisoriesOverlayCreator(h.activity, RatingsAndAdvisoriesOverlayConfig(ratingsAndAdvisoriesMetadataProvider = provider)))

        // Only resolution start is published; no resolution end or first frame is needed for the
        // rows to appear.
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(
            ContentMetadata("c1", "t", "", "c", extras = mapOf("rating" to "TV-14", "advisory" to "Violence"))
        ))
        h.idle()

        // The extras' rating "TV-14" must produce exactly one row in the rating group, and
        // "Violence" exactly one in the descriptor group.
        assertEquals(listOf("TV-14"), texts(overlay.view.requireViewById(R.id.player_rating_items)))
        assertEquals(listOf("Violence"), texts(overlay.view.requireViewById(R.id.player_descriptor_items)))
    }
}
