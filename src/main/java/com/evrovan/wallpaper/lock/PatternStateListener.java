package com.evrovan.wallpaper.lock;

/**
 * Drawing events of the pattern: a drag begins, a drag ends with a pattern, the pattern is set back
 * to its first step.
 */
public interface PatternStateListener {
	public void onPatternStart();

	public void onPatternCompleted();

	public void onResetPattern();
}
