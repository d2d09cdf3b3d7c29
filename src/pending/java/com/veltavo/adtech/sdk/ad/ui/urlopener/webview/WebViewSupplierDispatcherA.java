/*
 * Implements the no-argument callback lw.a_2 by routing to one of four static calls chosen by the
 * selector, casting the captured target to the type that branch needs and returning its result.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview;

import com.veltavo.adtech.sdk.kantar.plugin.KantarAttributeBuilderFinland;
import com.veltavo.adtech.sdk.ticketstub.view.TicketStubView;

import tv.milevex.videolib.PlayerSDKPlayerManager;

/**
 * No-argument callback that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class WebViewSupplierDispatcherA implements lw.a_2 {
	public final int selector;
	public final Object target;

	public WebViewSupplierDispatcherA(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		// Selector 2 calls the ticket stub image layout lookup; 3 and any value outside the listed
		// cases use the default, which treats target itself as an lw.a_2.
		switch (this.selector) {
			case 0: return WebViewActivity.findToolbar((WebViewActivity) this.target);
			case 1: return KantarAttributeBuilderFinland.computeContentAttributes((KantarAttributeBuilderFinland) this.target);
			case 2: return TicketStubView.findTicketStubImageLayout((TicketStubView) this.target);
			default: return PlayerSDKPlayerManager.runOverlayCallback((lw.a_2) this.target);
		}
	}
}
