/*
 * Content discovery player overlay that owns one view bound to a view model, which also handles
 * its key events. The visibility manager is given the root view, and on each screen orientation
 * event the view is rebuilt with the same view model and styling and handed back to the player
 * through requestViewUpdate. Messages on four topics are cast to their expected payloads and
 * passed to the view model, with metadata also going to the bridge. release detaches the view,
 * releases its collaborators and disposes the orientation subscription.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.content.Context
import android.view.KeyEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.overlay.interoverlaycontract.ContentMetadataUpdatedMessage
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsDiscoverableContentInterOverlayContract
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayTransition
import com.veltavo.player.ui.common.overlay.OverlayTransitions
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ContentDiscoveryOverlay internal constructor(
    context: Context,
    eventConsumer: EventConsumer,
    overlayConfig: ContentDiscoveryOverlayConfig,
    playerCallbacks: PlayerOverlayCallbacks,
    private val visibilityManager: OverlayVisibilityManager<Boolean>,
    private val viewModel: ContentDiscoveryOverlayViewModel,
    private val contentDiscoveryBridge: ContentDiscoveryBridge,
    private val animationEndCallback: OverlayTransition.AnimationCallback,
    private val stylingOverrides: StylingOverrides
) : PlayerOverlay {

    override val id: String = overlayConfig.id
    /**
     * A negative config value wraps to a large unsigned one, e.g. -1 becomes 4294967295.
     */
    override val zOrderIndex = overlayConfig.zOrderIndex.toUInt()
    override val policy: ContentDiscoveryOverlayPolicy = overlayConfig.policy
    /**
     * Replaced on every orientation change, so read it again after requestViewUpdate rather than
     * caching it.
     */
    override var view: ContentDiscoveryOverlayView
    private val compositeDisposable = CompositeDisposable()

    init {
        view = ContentDiscoveryOverlayView(context).apply {
            // The view model is passed for both parameters, filling both roles.
            initContentDiscoveryOverlayView(viewModel, viewModel)
            setStylingOverrides(stylingOverrides)
        }
        visibilityManager.setupOverlayRootView(view)

        // Rebuild the overlay view whenever the screen orientation changes.
        val disposable = eventConsumer.uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe {
                // The old view is detached first, so only the replacement stays observing the view
                // model.
                view.removeObservers(viewModel)

                val newView: ContentDiscoveryOverlayView = ContentDiscoveryOverlayView(context).apply {
                    initContentDiscoveryOverlayView(
                        viewModel,
                        viewModel,
                    )
                    setStylingOverrides(stylingOverrides)
                }

                // The manager is pointed at the new view before the overlay's own reference
                // switches.
                visibilityManager.setupOverlayRootView(newView)

                view = newView
                // Tells the player that this overlay's view object has changed.
                playerCallbacks.requestViewUpdate(id)
            }
        // Held so release can dispose of the orientation subscription.
        compositeDisposable.add(disposable)
    }

    /**
     * A new transition object on each read, always custom and tied to the shared animation end
     * callback.
     */
    override val visibilityTransitions: OverlayTransitions get() =
        OverlayTransitions(OverlayTransition.CustomTransition(animationEndCallback))

    override fun onKeyEvent(event: KeyEvent): Boolean = viewModel.onKeyEvent(event)

    /**
     * A new set on each read; a topic outside it that still arrives falls through the when with no
     * effect.
     */
    override val interestedMessageTopics: Set<String> get() {
        return setOf(
            "message_topic_on_content_tab_selected",
            "topic_content_tab_list_updated",
            "topic_content_metadata_updated",
            "topic_show_content_discovery_overlay"
        )
    }

    override fun onMessageDispatched(message: OverlayMessage) {
        // A payload of the wrong type is dropped for the list and metadata topics, but for tab
        // selection onContentTabSelected is still called with null; list items that are not
        // ContentTab are filtered out.
        when (message.topic) {
            "topic_content_tab_list_updated" ->
                (message.message as? PlayerControlsDiscoverableContentInterOverlayContract.ContentTabListUpdatedMessage)
                    ?.contentTabList
                    ?.filterIsInstance<ContentTab>()
                    ?.let { viewModel.onContentTabListUpdated(it) }

            "topic_content_metadata_updated" -> (message.message as? ContentMetadataUpdatedMessage)?.also {
                // The same metadata goes to the view model first and then to the bridge.
                viewModel.onContentMetadataUpdated(it.updatedContentMetadata)
                contentDiscoveryBridge.onContentMetadataUpdated(it.updatedContentMetadata)
            }

            "message_topic_on_content_tab_selected" ->
                viewModel.onContentTabSelected(
                    (message.message as? PlayerControlsDiscoverableContentInterOverlayContract.ContentTabSelectedMessage)?.id
                )

            "topic_show_content_discovery_overlay" -> viewModel.onVisibilityRequested()
        }
    }

    override fun release() {
        // Removes observers from the current view, which after any rotation is the latest rebuilt
        // one.
        view.removeObservers(viewModel)
        viewModel.release()
        contentDiscoveryBridge.release()
        visibilityManager.release()
        // clear disposes the subscription but leaves the composite usable.
        compositeDisposable.clear()
    }
}
