package com.veltavo.adtech.sdk.ad.ui.viewmodel;

/**
 * Callback that passes its captured view model and start position together with the received value to the view model.
 */
public final class ServerSideAdPositionHandler implements lw.l_2 {
	public final ServerSideAdOverlayViewModel viewModel;
	public final long startPosition;

	/**
	 * The start position comes first here but second in the view model call; it is a primitive
	 * long, so it can never be null.
	 */
	public ServerSideAdPositionHandler(long startPosition, ServerSideAdOverlayViewModel viewModel) {
		this.viewModel = viewModel;
		this.startPosition = startPosition;
	}

	@Override
	public final Object invoke(Object arg0) {
		long startPosition = this.startPosition;
		wv.r_2 t2 = (wv.r_2) arg0;
		return ServerSideAdOverlayViewModel.applyStartPosition(this.viewModel, startPosition, t2);
	}
}
