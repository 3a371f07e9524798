/*
 * Wraps the library's failure reason and prints it as its type and cause, for example in a log
 * line.
 */
package com.evrovan.wallpaper.image.loader;

/** Why a display failed. */
public class FailReason {

	private final com.nostra13.universalimageloader.core.assist.FailReason reason;

	FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return reason.getType() + ": " + reason.getCause();
	}
}
