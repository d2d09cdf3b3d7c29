/*
 * A fixed selector picks one of four static calls, the captured target is cast for that call, and
 * the call's result becomes the return value of invoke.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener.webview;

import com.veltavo.adtech.sdk.kantar.plugin.KantarAttributeBuilderNorway;
import com.veltavo.adtech.sdk.ticketstub.view.TicketStubView;

import tv.milevex.videolib.PlayerSDKPlayerManager;

/**
 * No-argument callback that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class WebViewSupplierDispatcherB implements lw.a_2 {
	public final int selector;
	public final Object target;

	public WebViewSupplierDispatcherB(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		// Selector 0 needs a WebViewActivityDelegate as target, 1 a KantarAttributeBuilderNorway
		// and 2 a TicketStubView; every other value treats target as an lw.a_2.
		switch (this.selector) {
			case 0: return WebViewActivityDelegate.resolveDelegateToolbar((WebViewActivityDelegate) this.target);
			case 1: return KantarAttributeBuilderNorway.resolveMatchedChannelMapping((KantarAttributeBuilderNorway) this.target);
			case 2: return TicketStubView.findTicketStubImageView((TicketStubView) this.target);
			default: return PlayerSDKPlayerManager.runOverlayAction((lw.a_2) this.target);
		}
	}
}
