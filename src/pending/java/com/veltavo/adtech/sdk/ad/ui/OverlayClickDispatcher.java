/*
 * Turns a view click into a call to one of two static handlers, chosen by the selector fixed at
 * construction, with the captured target cast to that handler's owner type.
 */
package com.veltavo.adtech.sdk.ad.ui;

import android.view.View;

import com.ralranex.player.overlay.beam.error.ui.DefaultErrorOverlayActionHandler;

/**
 * Click listener that forwards to the handler picked by {@code selector}, passing the captured target.
 */
public final class OverlayClickDispatcher implements View.OnClickListener {
	public final int selector;
	public final Object target;

	public OverlayClickDispatcher(int selector, Object target) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		// Only 0 reaches the ad overlay; any other value, such as 1 or -1, goes to the settings
		// handler.
		switch (this.selector) {
			case 0: ServerSideAdOverlayView.handleTvAdClick((ServerSideAdOverlayView) this.target, view); break;
			default: DefaultErrorOverlayActionHandler.onGoSettingsButtonClick((DefaultErrorOverlayActionHandler) this.target, view); break;
		}
	}
}
