/*
 * Screen for choosing wallpaper sources. onCreate wires the wifi switch and the two view groups,
 * which show spinners and share one color map, then starts the image loader with labelsHandler.
 * onLabelsLoaded records which local sources have images, drops saved labels for missing ones,
 * fills the label group and starts SelectListLoader on resultHandler. onItemsLoaded puts the
 * present local sources first and fills the menu. The add and remove listeners edit and save the
 * shared labels list.
 */
package com.evrovan.wallpaper.wp_source;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SwitchButton;
import com.evrovan.wallpaper.imagemanager.ImageLoaderStarter;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.SelectList;
import com.evrovan.wallpaper.loader.SelectListLoader;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperSourceActivity extends Activity implements
		LabelsCallback, ItemsCallback {
	private LabelsHandler labelsHandler;
	private ResultHandler resultHandler;
	WpSourceLabelViewGroup labelViewGroup;
	WpSourceMenuViewGroup menuViewGroup;
	/**
	 * Null until onLabelsLoaded assigns it. Both view groups are filled only after that, so the
	 * listeners and onItemsLoaded always find it set.
	 */
	ArrayList labels;
	/**
	 * These flags are set in onLabelsLoaded from each item's getCount() value. They gate both the
	 * filtering of saved labels and the local entries in the menu.
	 */
	private boolean hasDownload = false; 
	private boolean hasScan = false;
	private boolean hasAuto = false; 
	private boolean hasZhushou = false;
	private boolean hasImport = false;
	TextView selectedCountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp_source);
			
		selectedCountView = (TextView) findViewById(R.id.tv_label_seled_value);
		SwitchButton wifiOnlySwitch = (SwitchButton) findViewById(R.id.push_swicth);
		if (WallpaperPrefs.getInstance().isChangeOnlineWpOnlyWifi()) {
			wifiOnlySwitch.setChecked(true);
		} else {
			wifiOnlySwitch.setChecked(false);
		}
		wifiOnlySwitch.setOnCheckedChangeListener(new PushSwitchListener(this));

		// One map shared by both groups, so a class id gets the same random color in the label row
		// and in the menu.
		HashMap colorMap = new HashMap();
		labelViewGroup = (WpSourceLabelViewGroup) findViewById(R.id.vg_label);
		labelViewGroup.showProgress();
		labelViewGroup.setMapColor(colorMap);
		labelViewGroup.setOnLabelClickListener(new LabelRemoveListener(this));
		
		menuViewGroup = (WpSourceMenuViewGroup) findViewById(R.id.layout_menu);
		menuViewGroup.setMapColor(colorMap);
		menuViewGroup.showProgress();
		menuViewGroup.setSourceLabelOnclickListener(new LabelAddListener(this));
		
		labelsHandler = new LabelsHandler();
		// The handlers' callbacks are static fields, so the newest activity replaces any earlier
		// one.
		labelsHandler.setCallback(this);

		resultHandler = new ResultHandler();
		resultHandler.setCallback(this);

		final ImageButton back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(new BackClickListener(this));
		ImageLoaderStarter.loadImages(this, labelsHandler);
	}

	@Override
	protected void onDestroy() {
		// Clearing the callbacks stops late messages from reaching this activity's views.
		super.onDestroy();
		labelsHandler.clearCallback();
		labelsHandler = null;
		resultHandler.clearCallback();
		resultHandler = null;
	}
	
	@Override
	public void onLabelsLoaded(List images) { 
		for (Iterator iter = images.iterator(); iter.hasNext();) {
			WallpaperItem item = (WallpaperItem) iter.next();
			// Values 0 to 4 set hasDownload, hasAuto, hasScan, hasZhushou and hasImport in that
			// order; other values are ignored.
			switch (item.getCount()) {
			case 0:
				hasDownload = true;
				break;
			case 1:
				hasAuto = true;
				break;
			case 2:
				hasScan = true;
				break;
			case 3:
				hasZhushou = true;
				break;
			case 4:
				hasImport = true;
				break;
			default:
				break;
			}
		}	
		labels = new WallpaperSourceStore().getSelectedSources();
		// The loop runs backwards so that removing index i does not shift entries not yet checked.
		// For example, "96" is dropped when no item reported value 1; ids without a local flag are
		// kept.
		for (int i = labels.size() - 1; i > -1; i--) {
			String classId = ((ClassItem) labels.get(i)).classId;
			if (classId.equals("97") && !hasDownload) {
				labels.remove(i);
			} else if (classId.equals("96") && !hasAuto) {
				labels.remove(i);
			} else if (classId.equals("98") && !hasScan) {
				labels.remove(i);
			} else if (classId.equals("95") && !hasZhushou) {
				labels.remove(i);
			} else if (classId.equals("94") && !hasImport) {
				labels.remove(i);
			}
		}
		labelViewGroup.setLabelItems(labels);
		selectedCountView.setText(new StringBuilder().append(labels.size())
				.append("/12").toString());
		// The loader runs on the shared executor and posts its result to resultHandler.
		SelectListLoader selectListImgLoader = new SelectListLoader();
		selectListImgLoader.setHandler(resultHandler);
		selectListImgLoader.setTimeout(4000);
		ExecutorManager.getInstance().execute(selectListImgLoader);
	}
	
	/**
	 * Empty: on failure both spinners stay up and the menu loader never starts.
	 */
	@Override
	public void onLabelsFailed() {

	}

	@Override
	public void onItemsLoaded(SelectList selectList) {
		// Local sources go in at the head of the list, in this order.
		int pos = 0;
		// pos grows after each insert, so when only download and auto are present the menu starts
		// with 97, then 96, then the loaded items.
		if (hasDownload) {// 97
			ClassItem item = new ClassItem();
			item.classId = "97";
			item.className = this.getString(R.string.img_manage_my_down);
			selectList.items.add(pos++, item);
		}
		if (hasScan) {// 98
			ClassItem item = new ClassItem();
			item.classId = "98";
			item.className = this.getString(R.string.img_manage_my_scan);
			selectList.items.add(pos++, item);
		}
		if (hasAuto) {// 96
			ClassItem item = new ClassItem();
			item.classId = "96";
			item.className = this.getString(R.string.img_manage_my_auto);
			selectList.items.add(pos++, item);
		}
		if (hasZhushou) {// 95
			ClassItem item = new ClassItem();
			item.classId = "95";
			item.className = this.getString(R.string.img_manage_my_zhushou);
			selectList.items.add(pos++, item);
		}
		if (hasImport) {// 94
			ClassItem item = new ClassItem();
			item.classId = "94";
			item.className = this.getString(R.string.img_manage_my_import);
			selectList.items.add(pos++, item);
		}
		// labels decides which entries start greyed as already chosen.
		menuViewGroup.setItems(selectList.items, labels);
	}

	@Override
	public void onItemsFailed() {
	
	}
}
