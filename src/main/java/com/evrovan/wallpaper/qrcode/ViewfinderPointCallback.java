package com.evrovan.wallpaper.qrcode;

/**
 * Forwards each point the decoder reports to the viewfinder's candidate list.
 */
final class ViewfinderPointCallback implements com.a.a.p {
	private final ViewfinderView viewfinder;
	
	ViewfinderPointCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void a(com.a.a.o point) {
		this.viewfinder.addPossiblePoint(point);
	}
}
