/*
 * Receives the loaded image list, or a failure notice.
 */
package com.evrovan.wallpaper.wp_source;

import java.util.List;

interface LabelsCallback {
	
	public void onLabelsLoaded(List images);
	
	public void onLabelsFailed();
}
