/*
 * Checks how the overlay handles a composite stream. Layouts pushed by the multiview notifier must
 * be drawn as one feed box per feed, each tagged with its feed's content id and titled with that
 * feed's title. The overlay must also ask the player to hide the player controls. The notifier is
 * a fake whose observable is a subject the test drives by hand. A feature config is set before
 * each test and cleared after it, because the config provider is shared static state.
 */
package com.ralranex.player.overlay.beam

import android.widget.TextView
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayCreator
import com.ralranex.player.overlay.beam.multiview.R
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.multiview.MultiviewLayoutRect
import com.veltavo.player.multiview.MultiviewMetadata
import com.veltavo.player.multiview.MultiviewMetadataResult
import com.veltavo.player.multiview.MultiviewMetadataUpdateNotifier
import io.reactivex.rxjava3.subjects.PublishSubject
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.FeatureConfigResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MultiviewOverlayTest {

    /** The feeds' layout as the multiview service would send it. */
    private val layouts = PublishSubject.create<MultiviewMetadataResult>()
    /**
     * Only the metadata observable matters here; event wiring and release do nothing.
     */
    private val notifier = object : MultiviewMetadataUpdateNotifier {
        override fun setPlayerEvents(eventConsumer: EventConsumer) = Unit
        override val multiviewMetadataObservable = layouts
        override fun release() = Unit
    }

    /**
     * The flag "player_disable_multiview_overlay" is set to "false" so that configuration does not
     * turn the overlay off.
     */
    @Before
    fun multiviewEnabled() = FeatureConfigProvider.setConfigResolver(
        FeatureConfigResolver(listOf(FeatureConfig("player_disable_multiview_overlay", "false")), "any")
    )

    /**
     * Restores an empty config list so the flag set above does not carry into other tests.
     */
    @After
    fun noConfigs() = FeatureConfigProvider.setConfigResolver(FeatureConfigResolver(emptyList(), "any"))

    @Test
    fun aCompositeStreamsFeedsAreLaidOutAsFeedBoxesInPlaceOfTheControls() {
        val h = OverlayHarness()
        val overlay = h.attach(MultiviewOverlayCreator(h.activity, multiviewMetadataUpdateNotifier = notifier))
        val stream = StreamInfo("http://127.0.0.1/mv.mpd", StreamMode.Channel, MediaRepresentationType.DASH)
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("mv", "Match", "", "c")))
        // isComposite = true marks the playable as a multiview stream. The resolution start
        // published just before supplies the content metadata.
        h.bus.publishEvent(PlaybackStateEvent.PlaybackInfoResolutionEndEvent(Playable("mv", listOf(stream), isComposite = true)))

        // Two feeds side by side, each with its own content metadata and layout rectangle; the
        // test checks only their ids and titles.
        layouts.onNext(MultiviewMetadataResult(success = true, data = listOf(
            MultiviewMetadata(ContentMetadata("cam1", "Pitch", "", "c"), MultiviewLayoutRect(0, 0, 50, 100), "t1"),
            MultiviewMetadata(ContentMetadata("cam2", "Bench", "", "c"), MultiviewLayoutRect(50, 0, 100, 100), "t2"),
        )))
        h.idle()

        // The first visibility request the overlay makes targets the overlay with id
        // "player_controls" and asks for it to be hidden.
        assertEquals(listOf("player_controls", false), h.calls.first { it.first == "requestVisibilityChange" }.second)
        // Feed boxes are found by their view tag, which holds the feed's content id. Each box's
        // title view must show that feed's title, in list order.
        val titles = listOf("cam1", "cam2").map { id ->
            overlay.view.findViewWithTag<android.view.View>(id).requireViewById<TextView>(R.id.mvo_feedbox_title).text.toString()
        }
        assertEquals(listOf("Pitch", "Bench"), titles)
    }
}
