package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.player.playnext.UpNextContentMetadataFetcher;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayCreator;

/**
 * No-argument callback that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class OverlayDispatchSupplier implements lw.a_2 {
	/**
	 * Only 0 is matched; every other value, negatives included, reaches the fetcher branch.
	 */
	public final int selector;
	public final Object target;

	public OverlayDispatchSupplier(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		// A target of the wrong type fails with ClassCastException here, not in the constructor.
		switch (this.selector) {
			case 0: return ServerSideAdOverlayView.findIconButtonThree((ServerSideAdOverlayView) this.target);
			default: return UpNextOverlayCreator.requireFetcher((UpNextContentMetadataFetcher) this.target);
		}
	}
}
