/*
 * Serializable banner record: three strings for picture, text and wallpaper, plus category id.
 */
package com.evrovan.wallpaper.loader;

import java.io.Serializable;

public class BannerInfo implements Serializable {
  public String picUrl = null;
  public String txtUrl = null;
  public String wpId = null;
  public String cateId;
}
