/*
 * Opens ImagePreviewActivity for a tapped header or thumbnail and sends pingback event 50 for it.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.PreviewType;

class PreviewClickListener implements ItemClickListener {
	
	final ThumbnailFragment2 fragment;

	PreviewClickListener(ThumbnailFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(int type, Object tag) {
		Intent intent = null;
		// Type 0 expects a BoutiqueItemTag, as HeaderClickListener sends, and starts without
		// asking for a result. Any other type expects a BoutiqueImageTag, adds its image index and
		// starts with request code 1. A tag of the wrong class throws ClassCastException.
		if(type == 0){
			BoutiqueItemTag itemTag = (BoutiqueItemTag) tag;
			intent = new Intent(fragment.getActivity(), ImagePreviewActivity.class);
			intent.putExtra("type", PreviewType.MY_DIALY);
			intent.putExtra("position", itemTag.position);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
			long timestamp = itemTag.timestamp;
			String contentId = itemTag.contentId;
			// The pingback carries the timestamp as decimal text plus the content id; the image
			// branch sends the image id instead.
			Pingback.getInstance().send(50, String.valueOf(timestamp), contentId);
		}else{
			BoutiqueImageTag imageTag = (BoutiqueImageTag) tag;
			intent= new Intent(fragment.getActivity(), ImagePreviewActivity.class);
			intent.putExtra("type", PreviewType.MY_DIALY);
			intent.putExtra("index", imageTag.imageIndex);
			intent.putExtra("position", imageTag.position);
			fragment.startActivityForResult(intent, 1);
			fragment.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);			
			long timestamp = imageTag.timestamp;
			String imageId = imageTag.imageId;
			Pingback.getInstance().send(50, String.valueOf(timestamp), imageId);
		}
	}

}
