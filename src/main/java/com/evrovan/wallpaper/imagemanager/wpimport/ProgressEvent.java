package com.evrovan.wallpaper.imagemanager.wpimport;

/**
 * One import progress report, handed to the handler's thread and passed on to the observers there.
 */
class ProgressEvent implements Runnable {
	private final ImportProgressHandler handler;
	private final int importedCount;
	private final int total;
	private final int existingCount;
	private final boolean done;

	ProgressEvent(ImportProgressHandler handler, int importedCount, int total, int existingCount, boolean done) {
		this.handler = handler;
		this.importedCount = importedCount;
		this.total = total;
		this.existingCount = existingCount;
		this.done = done;
	}

	@Override
	public void run() {
		handler.onProgress(importedCount, total, existingCount, done);
	}
}
