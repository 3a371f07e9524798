package com.evrovan.wallpaper.imagemanager.wpimport;

/**
 * One import progress report, handed to the handler's thread and passed on to the observers there.
 */
class ProgressEvent implements Runnable {
	private final ImportProgressHandler handler;
	private final int firstProgress;
	private final int firstTotal;
	private final int secondProgress;
	private final boolean done;

	ProgressEvent(ImportProgressHandler handler, int firstProgress, int firstTotal, int secondProgress, boolean done) {
		this.handler = handler;
		this.firstProgress = firstProgress;
		this.firstTotal = firstTotal;
		this.secondProgress = secondProgress;
		this.done = done;
	}

	@Override
	public void run() {
		handler.onProgress(firstProgress, firstTotal, secondProgress, done);
	}
}
