/*
 * Shows an overlay with tabs of discoverable content above a container that holds one content view
 * at a time. Four observable streams from the data bindings drive it.
 * initContentDiscoveryOverlayView stores the action delegate and subscribes to those streams under
 * the view's own lifecycle owner. A tab content view shows the tabs and the dismiss button, while
 * a plain content view hides them. Attaching wires the adapter and click listeners, detaching
 * clears them and stops the lifecycle owner, and removeObservers drops the subscriptions.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.veltavo.player.ui.common.accessibility.ImageViewBehaviorAccessibilityDelegate
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.contentdiscovery.databinding.PsdkBeamCdoViewBinding
import com.ralranex.player.overlays.beam.contentdiscovery.common.view.DiscoverableContentTabsAdapter

class ContentDiscoveryOverlayView @JvmOverloads internal constructor(
    context: Context,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : FrameLayout(context), ContentDiscoveryOverlayContract.View {

    // Tab clicks go to onTabSelected; the second callback ignores its tab id
    private val inPlayerDiscoveryContentDiscoveryTabsAdapter =
        DiscoverableContentTabsAdapter(::onTabSelected, {})

    /**
     * Null until initContentDiscoveryOverlayView runs; every use goes through a safe call, so
     * clicks before then do nothing.
     */
    private var viewActionDelegate: ContentDiscoveryOverlayContract.ViewActionDelegate? = null

    /**
     * Inflated with this view as parent and attached, so the layout's views become children of
     * this FrameLayout.
     */
    private val binding: PsdkBeamCdoViewBinding = PsdkBeamCdoViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        background = resources.getDrawable(
            R.drawable.psdk_beam_cdo_background,
            null
        )
    }

    private fun onTabSelected(tabId: String) {
        // The old tab content is cleared before the delegate is told, so the container stays empty
        // until tabContentView emits the new view.
        binding.tabContentViewContainer.removeAllViews()
        viewActionDelegate?.onContentTabSelected(tabId)
    }

    override fun initContentDiscoveryOverlayView(
        dataBindings: ContentDiscoveryOverlayContract.DataBindings,
        viewActionDelegate: ContentDiscoveryOverlayContract.ViewActionDelegate
    ) {
        this.viewActionDelegate = viewActionDelegate

        binding.contentDiscoveryOverlayDismissButton.accessibilityDelegate = ImageViewBehaviorAccessibilityDelegate()

        dataBindings.discoverableContentTabs.observe(viewLifecycleOwner) {contentTabs->
            inPlayerDiscoveryContentDiscoveryTabsAdapter.submitList(contentTabs)
        }
        dataBindings.tabContentView.observe(viewLifecycleOwner) {contentTabs ->
            binding.tabContentViewContainer.removeAllViews()
            // A View can have only one parent, and addView throws if the emitted view is still
            // attached elsewhere, so it is detached first.
            contentTabs.parent?.let {
                (it as? ViewGroup)?.removeView(contentTabs)
            }
            binding.tabContentViewContainer.addView(contentTabs)
            binding.let {
                it.contentDiscoveryOverlayDismissButton.isVisible = true
                it.contentDiscoveryOverlayTabsContainer.isVisible = true
            }
        }

        // Plain content fills the container alone: tabs and dismiss button are hidden, the reverse
        // of the tab content branch above.
        dataBindings.contentView.observe(viewLifecycleOwner) { contentView ->
            binding.let {
                it.tabContentViewContainer.removeAllViews()
                it.tabContentViewContainer.addView(contentView)
                it.contentDiscoveryOverlayDismissButton.isVisible = false
                it.contentDiscoveryOverlayTabsContainer.isVisible = false
            }
        }
        // The emitted id is forced non-null, so a null from selectedTabId throws here.
        dataBindings.selectedTabId.observe(viewLifecycleOwner) {
            inPlayerDiscoveryContentDiscoveryTabsAdapter.onTabSelected(it!!)
        }
    }

    /**
     * The adapter and listeners are set on attach so they pair with the clearing in
     * onDetachedFromWindow. A click on the root also counts as dismiss.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.contentDiscoveryOverlayTabsContainer.adapter = inPlayerDiscoveryContentDiscoveryTabsAdapter
        binding.contentDiscoveryOverlayDismissButton.setOnClickListener {
            viewActionDelegate?.onDismissButtonClicked()
        }
        binding.root.setOnClickListener {
            viewActionDelegate?.onDismissButtonClicked()
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.contentDiscoveryOverlayTabsContainer.adapter = null
        binding.contentDiscoveryOverlayDismissButton.setOnClickListener(null)
        binding.root.setOnClickListener(null)
        viewLifecycleOwner.stop()
    }

    /**
     * Removes only observers registered with this view's lifecycle owner, which are the four added
     * in initContentDiscoveryOverlayView.
     */
    override fun removeObservers(
        dataBindings: ContentDiscoveryOverlayContract.DataBindings
    ) {
        dataBindings.tabContentView.removeObservers(viewLifecycleOwner)
        dataBindings.contentView.removeObservers(viewLifecycleOwner)
        dataBindings.discoverableContentTabs.removeObservers(viewLifecycleOwner)
        dataBindings.selectedTabId.removeObservers(viewLifecycleOwner)
    }

    /**
     * Only the tab text style is taken from the overrides and passed to the tabs adapter.
     */
    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        this.inPlayerDiscoveryContentDiscoveryTabsAdapter
            .applyTabsTextStylingOverrides(stylingOverrides.discoverableContentTabTextStyle)
    }

}
