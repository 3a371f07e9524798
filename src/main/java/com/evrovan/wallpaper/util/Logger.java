package com.evrovan.wallpaper.util;

// logging is disabled: every method is a no-op
public class Logger {
	public static void verbose(String category, String text) {
	}
	
	public static void info(String category, String text) {
	}
	
	public static void warning(String category, String text) {
	}
	
	public static void error(String category, String text) {
	}
	
	/**
	 * Callers still build their message strings before these empty calls.
	 */
	public static void debug(String category, String text) {
	}
}
