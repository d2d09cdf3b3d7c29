/*
 * Drives a content discovery overlay by storing the latest content metadata and tab list, turning
 * tab selections into view requests to the optional providers, and publishing the resulting views,
 * tab list and selected tab id through LiveData. Its visibility state is taken only from
 * OverlayVisibilityChangeEvent events for this id, and each such event also starts the manager's
 * animation. Show and hide requests go to the visibility manager, and tab-selection and close
 * interactions go to the optional dispatcher. Every subscription joins one CompositeDisposable,
 * which release() clears.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.contentdiscovery.events.ContentDiscoveryOverlayInteractionAction
import com.ralranex.player.overlay.beam.contentdiscovery.events.ContentDiscoveryOverlayInteractionEvent
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class ContentDiscoveryOverlayViewModel(
    private val id: String,
    playerEvents: EventConsumer,
    private val contentDiscoveryErrorView: View,
    private val visibilityManager: OverlayVisibilityManager<Boolean>,
    private val discoverableContentTabViewProvider: DiscoverableContentTabViewProvider? = null,
    private val discoverableContentViewProvider: DiscoverableContentViewProvider? = null,
    private val overlayEventDispatcher: OverlayEventDispatcher? = null
) : ContentDiscoveryOverlayContract.ViewModel,
    ContentDiscoveryOverlayContract.ViewActionDelegate,
    ContentDiscoveryOverlayContract.OverlayMessageDelegate,
    ContentDiscoveryOverlayContract.DataBindings {

    /**
     * Set only by onContentMetadataUpdated; while it is null, selecting a tab hides the overlay
     * instead of loading a view.
     */
    private var contentMetadata: ContentMetadata? = null
    /**
     * Updated only by visibility events for this id, not when a change is requested.
     */
    private var isOverlayVisible: Boolean = false
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Holds the last view returned by a tab view request, or the error view if that request
     * failed.
     */
    override val tabContentView: MutableLiveData<View> = MutableLiveData()
    override val contentView: MutableLiveData<View> = MutableLiveData()
    override val discoverableContentTabs: MutableLiveData<List<ContentTab>> = MutableLiveData()
    override val selectedTabId: MutableLiveData<String> = MutableLiveData()

    /**
     * With a null dispatcher, interaction events are dropped.
     */
    private fun dispatchInteractionEvent(interactionAction: ContentDiscoveryOverlayInteractionAction) {
        overlayEventDispatcher?.publishOverlayEvent(ContentDiscoveryOverlayInteractionEvent(id, interactionAction))
    }

    init {
        compositeDisposable.add(playerEvents.uiEventObservable
                .subscribe { event ->
                    if (event is OverlayVisibilityChangeEvent) {
                        onOverlayVisibilityChanged(event)
                    }
                })
    }

    /**
     * DPAD_UP dismisses too, alongside back and escape.
     */
    private fun isDismissKeyEvent(event: KeyEvent) =
        event.keyCode == KeyEvent.KEYCODE_BACK ||
                event.keyCode == KeyEvent.KEYCODE_ESCAPE ||
                event.keyCode == KeyEvent.KEYCODE_DPAD_UP

    private fun onOverlayVisibilityChanged(event: OverlayVisibilityChangeEvent) {
        // Events for other overlays are ignored.
        if (event.overlayId == id) {
            isOverlayVisible = event.visible
            visibilityManager.startAnimation(event.visible)
        }
    }

    private fun subscribeContentView(contentMetadata: ContentMetadata) {
        // A null provider or a null Single requests nothing, so contentView keeps its old value.
        // LiveData.setValue must run on the main thread, so the Single has to emit there.
        discoverableContentViewProvider?.getView(contentMetadata)?.let { single ->
            compositeDisposable.add(single.subscribe(
                    { view -> contentView.setValue(view) },
                    { e ->
                        PLogger.e(LOG_TAG, e, "Get content view failed")
                        // A failure replaces the shown content with the shared error view rather
                        // than keeping the previous one.
                        contentView.setValue(contentDiscoveryErrorView)
                    }))
        }
    }

    private fun subscribeTabContentView(tabId: String, contentMetadata: ContentMetadata) {
        discoverableContentTabViewProvider?.getView(tabId, contentMetadata)?.let { single ->
            compositeDisposable.add(single.subscribe(
                    { view -> tabContentView.setValue(view) },
                    { e ->
                        PLogger.e(LOG_TAG, e, "Get tab content view failed with tabId: $tabId")
                        tabContentView.setValue(contentDiscoveryErrorView)
                    }))
        }
    }

    override fun onContentMetadataUpdated(contentMetadata: ContentMetadata) {
        this.contentMetadata = contentMetadata
    }

    override fun onContentTabListUpdated(contentTabs: List<ContentTab>) {
        discoverableContentTabs.setValue(contentTabs)
    }

    /**
     * A non-null tabId loads that tab's view; null loads the general content view.
     */
    override fun onContentTabSelected(tabId: String?) {
        val contentMetadata = contentMetadata
        if (contentMetadata != null) {
            if (!isOverlayVisible) {
                visibilityManager.requestOverlayVisibilityChange(true)
            }
            if (tabId != null) {
                selectedTabId.setValue(tabId)
                subscribeTabContentView(tabId, contentMetadata)
            } else {
                subscribeContentView(contentMetadata)
            }
        } else {
            // Without metadata no view can be requested, so the overlay is hidden, but the
            // interaction event below is still dispatched.
            visibilityManager.requestOverlayVisibilityChange(false)
        }

        // The label is looked up by id. For example, with tabs [("a", "News")], tabId "a" gives
        // "News", while a null or unknown id gives a null label.
        dispatchInteractionEvent(ContentDiscoveryOverlayInteractionAction.ContentTabSelected(
            tabId,
            discoverableContentTabs.value?.firstOrNull { it.id == tabId }?.label
        ))
    }

    override fun onDismissButtonClicked() {
        // Clicks that arrive while an animation runs are ignored.
        if (visibilityManager.isAnimationFinished) {
            dispatchInteractionEvent(ContentDiscoveryOverlayInteractionAction.Close)
            // The selection is cleared with an empty string, not null.
            selectedTabId.setValue("")
            visibilityManager.requestOverlayVisibilityChange(false)
        }
    }

    /**
     * Returns true only when a dismiss key is released while the overlay is visible, so key-down
     * events return false. Unlike the dismiss button, this sends no Close event and does not wait
     * for an animation.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        val nextAction = event.action
        if (isDismissKeyEvent(event) && nextAction == KeyEvent.ACTION_UP && isOverlayVisible) {
            visibilityManager.requestOverlayVisibilityChange(false)
            return true
        }

        return false
    }

    override fun onVisibilityRequested() {
        val discoverableContentTabs = discoverableContentTabs.value
        // Proceeds if either tabs or metadata exist. For example, an empty tab list with metadata
        // set still shows the overlay.
        if ((!discoverableContentTabs.isNullOrEmpty() || contentMetadata != null)) {
            if (!isOverlayVisible) {
                val contentMetadata = contentMetadata
                // Fetches the content view only when no view has loaded yet, so a previously
                // loaded tab or content view is not replaced.
                if (contentMetadata != null && tabContentView.value == null && contentView.value == null) {
                    subscribeContentView(contentMetadata)
                }
                visibilityManager.requestOverlayVisibilityChange(true)
            }
        } else {
            PLogger.d("Tried to request Visibility for CDO but no content is available or can be fetched - reject action")
        }
    }

    /**
     * Also disposes the player event subscription, so visibility events stop updating this object
     * afterwards.
     */
    override fun release() {
        compositeDisposable.clear()
    }

    companion object {
        private const val LOG_TAG = "ContentDiscoveryOverlayViewModel"
    }
}
