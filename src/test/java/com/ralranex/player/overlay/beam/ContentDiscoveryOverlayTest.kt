/*
 * Checks that the content-discovery overlay asks to be shown for a selected tab only after it has
 * both the current content and the tab list. It must then fill its container with the view the app
 * supplies for that tab and content. A fake tab-view provider records each request as
 * "tab/contentId" and answers with a text view. Inter-overlay messages go straight into the
 * overlay as if the player controls had sent them, and the harness's recorded callbacks show which
 * visibility the overlay requested.
 */
package com.ralranex.player.overlay.beam

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayConfig
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayCreator
import com.ralranex.player.overlay.beam.contentdiscovery.DiscoverableContentTabViewProvider
import com.ralranex.player.overlay.beam.contentdiscovery.R
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryContract
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.overlay.interoverlaycontract.ContentMetadataUpdatedMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsDiscoverableContentInterOverlayContract.ContentTabListUpdatedMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsDiscoverableContentInterOverlayContract.ContentTabSelectedMessage
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContentDiscoveryOverlayTest {

    @Test
    fun selectingATabShowsTheOverlayWithTheAppsViewForThatTabAndContent() {
        val h = OverlayHarness()
        val requested = mutableListOf<String>()
        val tabs = object : DiscoverableContentTabViewProvider {
            override fun setContentDiscoveryContract(contentDiscoveryContract: ContentDiscoveryContract) = Unit
            override fun getView(tabId: String, contentMetadata: ContentMetadata): Single<View> {
                // Logging each request lets the test prove the provider was asked exactly once,
                // for the selection made after the metadata and the tabs arrived.
                requested += "$tabId/${contentMetadata.id}"
                return Single.just(TextView(h.activity).apply { text = "Episodes of ${contentMetadata.title}" })
            }
        }
        val overlay = h.attach(ContentDiscoveryOverlayCreator(h.activity, ContentDiscoveryOverlayConfig(discoverableContentTabViewProvider = tabs)))
        // Each message is dispatched with "player_controls" as its sender. The main looper is then
        // drained so that work the overlay posts has run before the next assertion.
        val send = { topic: String, message: Any -> overlay.onMessageDispatched(OverlayMessage(topic, "player_controls", message)); h.idle() }

        send("message_topic_on_content_tab_selected", ContentTabSelectedMessage("episodes"))
        // With no content metadata and no tab list yet, a tab selection makes the overlay ask to
        // be hidden (false) rather than shown.
        assertEquals(listOf(overlay.id, false), h.calls.last { it.first == "requestVisibilityChange" }.second)

        send("topic_content_metadata_updated", ContentMetadataUpdatedMessage(ContentMetadata("s1", "Harbour Lights", "", "c")))
        send("topic_content_tab_list_updated", ContentTabListUpdatedMessage(listOf(ContentTab("episodes", "Episodes"), ContentTab("extras", "Extras"))))
        // This is the same "episodes" selection, now with metadata for "s1" and a matching tab. It
        // is the one that leads to a show request and to the provider being asked.
        send("message_topic_on_content_tab_selected", ContentTabSelectedMessage("episodes"))

        assertEquals(listOf(overlay.id, true), h.calls.last { it.first == "requestVisibilityChange" }.second)
        // Exactly one request, for tab "episodes" and content "s1": the first selection never
        // reached the provider.
        assertEquals(listOf("episodes/s1"), requested)
        val container = overlay.view.requireViewById<ViewGroup>(R.id.tab_content_view_container)
        // The provided view is the first child of the tab content container, so its text shows
        // which content the provider was given.
        assertEquals("Episodes of Harbour Lights", (container.getChildAt(0) as TextView).text.toString())
    }
}
