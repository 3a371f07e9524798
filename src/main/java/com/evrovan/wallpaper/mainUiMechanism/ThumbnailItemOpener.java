/*
 * HotFragment's item listener: it casts the payload to PreviewRequest and opens the preview at its
 * index, passing its preview flag as the "search" extra.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.PreviewType;

class ThumbnailItemOpener implements ItemClickListener {
	final HotFragment fragment;
	ThumbnailItemOpener(HotFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(int lastPressedType, Object info) {
	     
		// Needs a PreviewRequest payload whatever the type code; lastPressedType is never read.
		PreviewRequest request = (PreviewRequest)info;
	     Intent intent = new Intent(fragment.getActivity(), ImagePreviewActivity.class);
	     intent.putExtra("type", PreviewType.MY_SEARCH_OR_CATE);
	     intent.putExtra("index", request.index);
	     intent.putExtra("search", request.previewFlag);
	     fragment.startActivityForResult(intent, 1);
	     fragment.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
	}
}
