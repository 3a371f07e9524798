/*
 * Drops the bitmaps held by a page's banner and by both thumbnail slots of each row currently
 * attached to its lv_image list, then asks the list's adapter to rebind. Below API 11 it also
 * marks currentItem as checked in WallpaperRepository.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.model.WallpaperRepository;

public class ThumbnailRecycler {
	public static void recycleThumbnails(View view, int currentItem) {
		((ImageView) view.findViewById(R.id.iv_banner))
				.setImageBitmap(null);
		PullDownListView listView = (PullDownListView) view
				.findViewById(R.id.lv_image);
		if (Build.VERSION.SDK_INT < 11) {
			WallpaperRepository.getInstance().setChecked(currentItem,true);
		}
		// Only attached child rows are visited; rows that are not on screen are not touched here.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View toRecycle = listView.getChildAt(i);
			ThumbnailImageView ti1 = (ThumbnailImageView) toRecycle
					.findViewById(R.id.iv_image0);
			ThumbnailImageView ti2 = (ThumbnailImageView) toRecycle
					.findViewById(R.id.iv_image1);
			if (ti1 != null) {
				ti1.setImageBitmap(null);
			}
			if (ti2 != null) {
				ti2.setImageBitmap(null);
			}
		}

		listView.getMultipleAdapter().notifyDataSetChanged();
	}
}
