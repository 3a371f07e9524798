/*
 * Opens the image preview for the selected category group and ignores repeat clicks within a
 * second. When the selected group has a tag id, it logs pingback 38 with that id.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.PreviewType;

class ImagePreviewClickListener implements View.OnClickListener {
	  final ErjiFragment fragment;
	  private long lastClickTime;
	  
	  ImagePreviewClickListener(ErjiFragment fragment) {
		  this.fragment = fragment;
		  lastClickTime = 0;
	  }
	  
	  @Override
	  public void onClick(View view) {
		  long currentTime = System.currentTimeMillis();
          // A click less than 1000 ms after the last one is dropped, yet still moves the
          // timestamp. With taps at 0, 600 and 1200 ms, only the first opens anything. The check
          // for at least 0 lets a click through after the clock moves backwards.
          if (currentTime - lastClickTime < 1000 && currentTime - lastClickTime >= 0) {
              lastClickTime = currentTime;
              return;
          }
          lastClickTime = currentTime;
		  Intent intent = new Intent(fragment.getActivity(), ImagePreviewActivity.class);
	      intent.putExtra("type", PreviewType.MY_ERJI_CATE);
	      intent.putExtra("index", -1);
	      fragment.startActivityForResult(intent, 1);
	      fragment.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
	      
	      // The group index is read from the repository after the activity starts; without a tag
	      // id, no pingback is sent.
	      int grouPosition = WallpaperRepository.getInstance().getSelectedIndex();
	      String tagId = WallpaperRepository.getInstance().getTagIdAt(grouPosition);
	      if(tagId != null)
	    	  Pingback.getInstance().send(38, tagId);
	  }
}
