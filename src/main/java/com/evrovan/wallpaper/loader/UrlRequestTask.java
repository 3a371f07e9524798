/*
 * Fires a request to the URL set by setUrl and ignores the response.
 */
package com.evrovan.wallpaper.loader;

public class UrlRequestTask extends NetworkTask implements Runnable {

	private String url;
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public void run() {
		requestString(url);
	}
}
