/*
 * Opens the image preview screen when an image item is clicked and slides it in from the bottom.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.PreviewType;

class ImageItemClickListener implements ItemClickListener {

	final ErjiFragment fragment;
	
	ImageItemClickListener(ErjiFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(int type, Object data) {
		// The data must be an ImageClickInfo or the cast throws; the type argument is ignored.
		ImageClickInfo imageClickInfo = (ImageClickInfo) data;
		Intent intent = new Intent(fragment.getActivity(), ImagePreviewActivity.class);
		intent.putExtra("type", PreviewType.MY_ERJI_CATE);
		intent.putExtra("index", imageClickInfo.index);
		// Started from the fragment with request code 1, so the result is delivered to the
		// fragment.
		fragment.startActivityForResult(intent, 1);
		fragment.getActivity().overridePendingTransition(R.anim.in_to_top,R.anim.stay);


	}
}
