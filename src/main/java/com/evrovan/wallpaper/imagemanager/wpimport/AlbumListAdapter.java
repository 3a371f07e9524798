/*
 * Supplies the rows of the system album list, each with a name, an image count, up to three
 * stacked thumbnails and a selection mask. getView reuses a cached AlbumViewHolder, sets
 * visibility from the album's image count, reads selection state from
 * SystemAlbumListActivity.selectionManager, and binds thumbnails last. Each thumbnail load starts
 * from a preview path and falls back to the original image path through AlbumImageLoadListener,
 * which reuses this adapter's loader and options.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageScaleType;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
	/**
	 * Package-private, like imageLoader, so AlbumImageLoadListener can reissue a failed load with
	 * the same placeholder, caching and scaling settings.
	 */
	DisplayOptions imageOptions;

	ImageLoader imageLoader;

	private Context context;

	/**
	 * Never null: setItems rejects null, and getView indexes it directly by row position.
	 */
	private List<AlbumImage> items;

	public AlbumListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<AlbumImage>();
		imageOptions = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.thumbnail_default)
				.showImageOnFail(R.drawable.thumbnail_default).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Pairs each preview path with its fallback: thumbPath with mimeType, previewPath with url,
	 * and title with thumbUrl, which ImportLoadTask fills from the album's first, second and third
	 * image. The count switch mirrors updateVisibility, so only the slots that are shown get
	 * loaded.
	 */
	private void bindThumbnails(AlbumViewHolder holder, AlbumImage item) {
		String thumbPath = AppUtil.toFileUrl(item.getThumbPath());
		String previewPath = AppUtil.toFileUrl(item.getPreviewPath());
		String tagPath = AppUtil.toFileUrl(item.getTitle());
		String mimeType = AppUtil.toFileUrl(item.getMimeType());
		String url = AppUtil.toFileUrl(item.getUrl());
		String thumbUrl = AppUtil.toFileUrl(item.getThumbUrl());

		switch (item.getCount()) {

		case 0:
		case 1:
			loadThumbnail(thumbPath, mimeType, holder.frontImage);
			break;
		case 2:
			loadThumbnail(thumbPath, mimeType, holder.frontImage);
			loadThumbnail(previewPath, url, holder.midImage);
			break;
		default:
			loadThumbnail(thumbPath, mimeType, holder.frontImage);
			loadThumbnail(previewPath, url, holder.midImage);
			loadThumbnail(tagPath, thumbUrl, holder.backImage);
			break;
		}
	}

	// Loads the first url; the second one is used when loading fails.
	private void loadThumbnail(String path, String encodedUrl, final ThumbnailImageView image) {
		// Skipped only when each url is null or equals the view's last successful url, so a
		// recycled view already showing this image is not reloaded.
		if ((path == null || path.equals(image.getImageUrlWhenSuccess())) && (encodedUrl == null || encodedUrl.equals(image.getImageUrlWhenSuccess()))) {
			return;
		}

		imageLoader.displayImage(path, image, imageOptions, new AlbumImageLoadListener(this, encodedUrl));
	}

	/**
	 * Counts of 0 or 1 show one image, 2 shows two, and any other value shows all three; an album
	 * of 5 images shows three.
	 */
	private void updateVisibility(AlbumViewHolder holder, AlbumImage item) {
		switch (item.getCount()) {

		case 0:
		case 1:
			holder.frontImage.setVisibility(View.VISIBLE);
			holder.midImage.setVisibility(View.GONE);
			holder.backImage.setVisibility(View.GONE);
			break;
		case 2:
			holder.frontImage.setVisibility(View.VISIBLE);
			holder.midImage.setVisibility(View.VISIBLE);
			holder.backImage.setVisibility(View.GONE);
			break;
		default:
			holder.frontImage.setVisibility(View.VISIBLE);
			holder.midImage.setVisibility(View.VISIBLE);
			holder.backImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A checked album shows the front mask and hides the mid and back images, so only the masked
	 * front remains; an unchecked album reverses this. Counts of 0 and 1 have no mid or back image
	 * to toggle.
	 */
	private void updateMaskVisibility(AlbumViewHolder holder, AlbumImage item) {
		ImportChecker imageChecker = SystemAlbumListActivity.selectionManager;
		switch (item.getCount()){
		case 0:
		case 1:
			if (!imageChecker.isTagChecked(item)) {
				holder.frontMask.setVisibility(View.GONE);
			} else {
				holder.frontMask.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (!imageChecker.isTagChecked(item)) {
				holder.midImage.setVisibility(View.VISIBLE);
				holder.frontMask.setVisibility(View.GONE);
			} else {
				holder.midImage.setVisibility(View.GONE);
				holder.frontMask.setVisibility(View.VISIBLE);
			}
			break;
		default:
			if (!imageChecker.isTagChecked(item)) {
				holder.midImage.setVisibility(View.VISIBLE);
				holder.backImage.setVisibility(View.VISIBLE);
				holder.frontMask.setVisibility(View.GONE);
			} else {
				holder.midImage.setVisibility(View.GONE);
				holder.backImage.setVisibility(View.GONE);
				holder.frontMask.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	public List<AlbumImage> getItems() {
		return items;
	}

	public void setItems(List<AlbumImage> items) {
		if(items == null){
			throw new IllegalArgumentException("The list is null.");
		}
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		// A null convertView means there is no recycled row: inflate the layout and cache every
		// subview in a new holder stored as the view's tag. Otherwise reuse the holder from the
		// tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_sys_album_list, parent, false);
			holder = new AlbumViewHolder(this);
			convertView.setTag(holder);

			holder.frontLayout = (RelativeLayout) convertView.findViewById(R.id.front);
			holder.backLayout = (RelativeLayout) convertView.findViewById(R.id.back);

			holder.displayName = (TextView) convertView.findViewById(R.id.display_name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);

			holder.frontImage = (ThumbnailImageView) convertView.findViewById(R.id.image_front);
			holder.midImage = (ThumbnailImageView) convertView.findViewById(R.id.image_mid);
			holder.backImage = (ThumbnailImageView) convertView.findViewById(R.id.image_back);
			holder.frontMask = (RelativeLayout) convertView.findViewById(R.id.image_front_mask);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		AlbumImage item = items.get(position);

		// Visibility is set before the mask, so the mask step can then hide the mid and back
		// images of a checked album.
		updateVisibility(holder, item);
		updateMaskVisibility(holder, item);
		 
		// position is the category that ImportImageFilter assigned: 0 and 2 get the first suffix,
		// 1 gets the second, and 3 or 4 get the plain style and the bare path.
		if (item.getPosition() == 0 || item.getPosition() == 2) {
			holder.displayName.setTextAppearance(context, R.style.SystemAlbumListItemDisplayNameSpe);
			holder.displayName.setText(items.get(position).getPath() + "(推荐)");
		} else if (item.getPosition() == 1) {
			holder.displayName.setTextAppearance(context, R.style.SystemAlbumListItemDisplayNameSpe);
			holder.displayName.setText(items.get(position).getPath() + "(最佳尺寸)");
		} else {
			holder.displayName.setTextAppearance(context, R.style.SystemAlbumListItemDisplayNameNor);
			holder.displayName.setText(items.get(position).getPath());
		}

		// Looks up the images already selected from this album, keyed by album name.
		List<WallpaperInfo> imageList = (List<WallpaperInfo>) SystemAlbumListActivity.selectionManager.getImageMap().get(items.get(position).getName());

		// With selections, the count reads selected/total: 3 of 12 images gives "3/12". The album
		// is also marked selected, so isTagChecked holds on the next bind.
		if (imageList != null && imageList.size() > 0) {
			int count = imageList.size();

			holder.countText.setText("" + count + "/" + items.get(position).getCount());
			SystemAlbumListActivity.selectionManager.selectTag(items.get(position), items.get(position).getName());
			holder.frontMask.setVisibility(View.VISIBLE);
		} else {
			// With no selections the plain total is shown, and updateVisibility runs again to
			// restore the mid and back images that updateMaskVisibility may have hidden for a
			// checked album.
			holder.countText.setText("" + items.get(position).getCount());
			holder.frontMask.setVisibility(View.GONE);
			updateVisibility(holder, item);
		}

		bindThumbnails(holder, item);
		return convertView;
	}
}
