/*
 * Opens the image preview from the HotFragment header with index -1 and drops clicks that come
 * within a second of the previous one. It then logs pingback 38 with category "0".
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.PreviewType;

class ThumbnailHeaderClickListener implements View.OnClickListener {
	
	final HotFragment fragment;
	private long lastClickTime;
	
	ThumbnailHeaderClickListener(HotFragment fragment) {
		this.fragment = fragment;
		lastClickTime = 0;
	}

	@Override
	public void onClick(View view) {
		long currentTime = System.currentTimeMillis();
        // Same debounce as ImagePreviewClickListener: each ignored click also restarts the
        // one-second window.
        if (currentTime - lastClickTime < 1000 && currentTime - lastClickTime >= 0) {
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;

	     Intent intent = new Intent(fragment.getActivity(), ImagePreviewActivity.class);
		 intent.putExtra("type", PreviewType.MY_SEARCH_OR_CATE);
		 intent.putExtra("index", -1);
		 fragment.startActivityForResult(intent, 1);
		 // Called right after startActivityForResult so the transition applies to that launch.
		 fragment.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
		 
		 Pingback.getInstance().send(38, "0");
	}
}
