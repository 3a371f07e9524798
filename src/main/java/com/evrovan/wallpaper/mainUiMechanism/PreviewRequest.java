/*
 * Tap payload that carries the thumbnail index and a preview flag to an ItemClickListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class PreviewRequest {

    public int index;	//图片索引
    public boolean previewFlag; //预览标识位

}
