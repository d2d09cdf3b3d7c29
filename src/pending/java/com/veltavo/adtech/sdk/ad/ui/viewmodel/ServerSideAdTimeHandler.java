package com.veltavo.adtech.sdk.ad.ui.viewmodel;

/**
 * Callback that passes its captured view model, times and label together with the received value to the view model.
 */
public final class ServerSideAdTimeHandler implements lw.l_2 {
	public final ServerSideAdOverlayViewModel viewModel;
	public final Long startTime;
	public final Long endTime;
	public final String label;

	/**
	 * Parameter order, with the label before the times, differs from the order handleAdTime takes
	 * them in; the received value always goes last.
	 */
	public ServerSideAdTimeHandler(ServerSideAdOverlayViewModel viewModel, String label, Long startTime, Long endTime) {
		this.viewModel = viewModel;
		this.startTime = startTime;
		this.endTime = endTime;
		this.label = label;
	}

	@Override
	public final Object invoke(Object arg0) {
		String label = this.label;
		Long t2 = (Long) arg0;
		// arg0 is cast to Long, so a null value reaches the view model as null.
		return ServerSideAdOverlayViewModel.handleAdTime(this.viewModel, this.startTime, this.endTime, label, t2);
	}
}
