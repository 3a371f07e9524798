/*
 * Process-wide singleton that holds the data the wallpaper screens read: the loaded wallpaper
 * groups with the row and position lists derived from them, group state by key, extra info by key,
 * checked states, and detail and page data. Setters replace state in memory. The methods that
 * apply or merge a LoadRequest or WallpaperInfo also start a thread that writes the merged result
 * to a cache file, and each such thread holds the shared lock while writing. setWallpaperList must
 * run before the row, position and item lookups, which index its lists without null checks.
 */
package com.evrovan.wallpaper.model;

import android.content.Context;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperRepository {
	
	/**
	 * volatile so the double-checked locking in getInstance never publishes a partly built
	 * instance.
	 */
	private static volatile WallpaperRepository instance = null;
	    
	private OnDataChangedListener listener;
	
	/**
	 * selectedIds is replaced by applyRequest and setSelectedIds and grown in place by
	 * appendItems; rowItems is rebuilt on every setWallpaperList call.
	 */
	private ArrayList selectedIds, rowItems;
	
	private List categoryList;
	/**
	 * checkedStates maps Integer row indexes to Booleans; extraInfoMap maps keys to ItemMeta.
	 */
	private Map dataMap, extraInfoMap, checkedStates;
	private List loadedList;
	private String cacheKey;
	private String previewUrl, thumbnailUrl, fullUrl;
	private String listTitle;
	private String wallpaperPicUrl, wallpaperContentId;
	private volatile String userToken = null;
	private long wallpaperId;
	private String wallpaperDesc;
	/**
	 * filterId and currentPage stay -1 until applyRequest, appendItems, refreshPageInfo or
	 * appendPage sets them.
	 */
	private int totalCount = 0, sortMode = 0, filterId = -1, currentPage = -1, pageSize;
	private long totalBytes , cacheSize;
	private List items;
	/**
	 * Created here so addGroup and the group lookups work before anything else is loaded; maps
	 * request keys to CategoryInfo.
	 */
	private Map groupInfoMap = new HashMap<>();
	private WallpaperGroup detailData;
	private String wallpaperSubject;
	private ResultPage pageData;
	private String currentLabel = null;
	/**
	 * wallpaperList holds WallpaperItem groups; positionList holds one ItemIndex per group and per
	 * image, in the order setWallpaperList numbers them.
	 */
	private ArrayList wallpaperList, positionList;
	private volatile String currentCateId = "";
	/**
	 * -1 means no selection; the selection lookups check the range before reading items.
	 */
	private int selectedIndex = -1;
	private String indicatorColor, pendingKeyword = "";
	private float scale;
	/**
	 * Held by every cache-writing thread during its write, so the writes run one at a time.
	 */
	Object lock = new Object();
	private String sourceUrl,imagePath;

	private Context context;

	/**
	 * extraInfoMap and checkedStates exist from the start; the lists and detail data stay null
	 * until their setters run.
	 */
	private WallpaperRepository() {
		this.extraInfoMap = new HashMap<>();
		this.checkedStates = new HashMap<>();
		this.context = WallpaperApplication.getAppContext();
	}

	public static WallpaperRepository getInstance() {
		if (instance == null) {
			synchronized (WallpaperRepository.class) {
				if (instance == null) {
					instance = new WallpaperRepository();
				}
			}
		}

		return instance;
	}
	
	public String getWallpaperSubject() {
		return wallpaperSubject;
	}
	
	public String getListTitle() {
		return listTitle;
	}
	
	public String getWallpaperPicUrl() {
		return wallpaperPicUrl;
	}

	public String getWallpaperContentId() {
		return wallpaperContentId;
	}

	public long getWallpaperId() {
		return wallpaperId;
	}

	public String getWallpaperDesc() {
		return wallpaperDesc;
	}
	
	public ArrayList getRowItems() {
		return rowItems;
	}
	
	public int getFilterId() {
		return filterId;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public long getTotalBytes() {
		return totalBytes;
	}
	
	public long getCacheSize() {
		return cacheSize;
	}
	
	public ArrayList getSelectedIds() {
		return selectedIds;
	}
	
	/**
	 * Copies the preference value into userToken; later preference changes are not seen until this
	 * runs again.
	 */
	public void loadUserToken() {
		userToken = WallpaperPrefs.getInstance().getDefaultCateId12();
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public String getFullUrl() {
		return fullUrl;
	}
	
	/**
	 * Returns the ItemMeta stored under the selected item's key; null when the selection is out of
	 * range or no info was stored. items must be set whenever selectedIndex is 0 or more, since
	 * its size is read.
	 */
	public ItemMeta getSelectedInfo() {
		ItemMeta info = null;
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			String key = ((ImageInfo) items.get(selectedIndex)).key;
			info = (ItemMeta) extraInfoMap.get(key);
		}
		
		return info;
	}
	
	public List getItems() {
		return items;
	}
	
	/**
	 * Clears the maps and the items list in place, so a list handed out earlier by getItems is
	 * emptied too; checked states and row data are kept.
	 */
	public void clearCaches() {
		this.groupInfoMap.clear();
		this.extraInfoMap.clear();
		if (items != null)
			items.clear();
	}
	
	public List getCategoryList() {
		return categoryList;
	}
	
	/**
	 * Number of wallpapers on the first page, 0 before setPageData.
	 */
	public int getFirstPageSize() {
		return pageData == null ? 0 : pageData.wallpapers.size();
	}
	
	/**
	 * A row's position is the positionList index of its header or first image, so an offset of 1
	 * reaches the pair's second image; for example a pair at position 5 gives 6.
	 */
	public int getItemPosition(int index, int position) {
    	int _position = ((RowPosition) this.rowItems.get(index)).position;

		return (position != -1) ? (_position + position) : _position;
	}

	/**
	 * Needs setDetailData first; index counts into the detail previews.
	 */
	public WallpaperDetail2 getSpecialItem(int index) {
		return (WallpaperDetail2) this.detailData.previews.get(index);
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setChecked(int index, boolean checked) {
		this.checkedStates.put(index, checked);
	}
	
	/**
	 * Takes the request's fields as current state, mapping timestamp to totalBytes, count to
	 * sortMode, position to pageNumber and sortOrder to filterId, keeps the request's own items
	 * list as selectedIds, then saves the request on a new thread.
	 */
	public void applyRequest(LoadRequest request) {
		selectedIds = request.items;
		totalBytes = request.timestamp;
		sortMode = request.count;
		currentLabel = request.label;
		pageNumber = request.position;
		filterId = request.sortOrder;
		new InitialLoadThread(this, request).start();
	}
	
	public void setListener(OnDataChangedListener listener) {
		this.listener = listener;
	}
	
	public void setListTitle(WallpaperInfo info) {
		listTitle = info.title;
	}
	
	public void setDetailData(WallpaperGroup data) {
		detailData = data;
	}
	
	public void setPageData(ResultPage pageData) {
		this.pageData = pageData;
	}
	
	public void setImagePath(String path) {
		imagePath = path;
	}
	
	/**
	 * Unknown keys are ignored.
	 */
	public void setGroupFlag(String key, int flag) {
		CategoryInfo info = (CategoryInfo) this.groupInfoMap.get(key);
		if (info != null) {
			info.flag = flag;
		}
	}
	
	/**
	 * Replaces any earlier info stored under the same key.
	 */
	public void putExtraInfo(String key, String url, String id, String title) {
		ItemMeta meta = new ItemMeta();
		meta.url = url;
		meta.id = id;
		meta.title = title;
		extraInfoMap.put(key, meta);
	}
	
	/**
	 * Builds the list rows: a header row for every group but the first, one row
	 * per group, then one row per pair of images; positionList gets one entry per
	 * group and per image.
	 */
	public void setWallpaperList(ArrayList data) {
		wallpaperList = data;
    	rowItems = new ArrayList<>();
    	positionList = new ArrayList<>();
    	// index numbers headers and images in turn, with the first group at 0, so each row's
    	// position equals the positionList index of its header or first image. Example: groups of
    	// 3 and 2 images give pair positions 1 and 3, header 4 and pair 5, with 7 positionList
    	// entries.
    	int index = 0;
    	
    	for (int i = 0; i < wallpaperList.size(); i++) {
    		WallpaperItem group = (WallpaperItem) wallpaperList.get(i);
    		
    		// The first group supplies the top-level pic url, content id, id, description and subject, and
    		// gets no header row.
    		if (i == 0) {
    			wallpaperPicUrl = group.title;
    			wallpaperContentId = group.author;
    			wallpaperId = group.wallpaperId;
    			wallpaperDesc = group.description;
    			wallpaperSubject = group.url;
    			ItemIndex index1 = new ItemIndex(this);
    			index1.groupIndex = i;
    			index1.itemIndex = -1;
    			positionList.add(index1);
    		} else {
	    		RowPosition header = new RowPosition(this);
				header.type = 0;
				header.index = i;
				header.position = ++index;
				rowItems.add(header);
				ItemIndex index1 = new ItemIndex(this);
    			index1.groupIndex = i;
    			index1.itemIndex = -1;
    			positionList.add(index1);
    		}

    		// Every group, the first included, gets this row; it takes no number, so its position
    		// stays 0.
    		RowPosition footer = new RowPosition(this);
    		footer.type = 1;
    		footer.index = i;
    		rowItems.add(footer);

    		// Images go two per row; an odd count leaves the last row with end -1.
    		for (int j = 0; j < group.images.size(); j += 2) {
    			RowPosition pair = new RowPosition(this);
    			pair.type = 2;
    			pair.index = i;
    			pair.start = j;
    			pair.position = ++index;
    			ItemIndex index1 = new ItemIndex(this);
    			index1.groupIndex = i;
    			index1.itemIndex = j;
    			positionList.add(index1);
   				if (j + 1 < group.images.size()) {
   					pair.end = j + 1;
   				      // The pair's second image also takes a number, keeping positions aligned
   				      // with positionList.
   				      index++;
   				      ItemIndex index2 = new ItemIndex(this);
   	    			index2.groupIndex = i;
   	    			index2.itemIndex = j + 1;
   	    			positionList.add(index2);
   				} else {
   					pair.end = -1;
   				}

				rowItems.add(pair);
    		}
    	}
	}
	
	/**
	 * The listener is called on the caller's thread before this returns.
	 */
	public void setLoadedList(List data) {
		loadedList = data;
		
		if (listener != null)
			listener.onDataChanged();
	}
	
	public void setDataMap(Map data) {
		dataMap = data;
	}

	public WallpaperDetail2 getCategoryItem(int index) {
		return (WallpaperDetail2) this.detailData.tags.get(index);
	}
	
	public List getFirstPageList() {
		return pageData == null ? null : pageData.wallpapers;
	}
	
	public void setSelectedIds(ArrayList data) {
		selectedIds = data;
	}

	public void setItems(List data) {
		items = data;
	}
	
	public void setCacheKey(String value) {
		cacheKey = value;
	}
	
	/**
	 * Adds the new items to selectedIds in place, then points the request at the merged list so
	 * the cache file gets the whole list. selectedIds must already be set by applyRequest or
	 * setSelectedIds.
	 */
	public void appendItems(LoadRequest request) {
		this.selectedIds.addAll(request.items);
		sortMode = request.count;
		filterId = request.sortOrder;
		request.items = this.selectedIds;
		new AppendLoadThread(this, request).start();
	}
	
	/**
	 * Maps width to totalCount, height to currentPage, count to pageSize and timestamp to
	 * cacheSize, then saves the info on a new thread.
	 */
	public void refreshPageInfo(WallpaperInfo info) {
		totalCount = info.width;
		currentPage = info.height;
		pageSize = info.count;
		cacheSize = info.timestamp;
		new DetailLoadThread(this, info).start();
	}
	
	public List getSecondPageList() {
		return pageData == null ? null : pageData.categories;
	}
	
	public void setCategoryList(List data) {
		categoryList = data;
	}
	
	public void setSourceUrl(String url) {
		sourceUrl = url;
	}
	
	/**
	 * Replaces any group stored under the same key; the new CategoryInfo shares the request's
	 * items list, so later appends to it show in both.
	 */
	public void addGroup(LoadRequest request) {
		CategoryInfo info = new CategoryInfo();
		info.items = request.items;
		info.timestamp = request.timestamp;
		info.label = request.label;
		info.position = request.position;
		info.sortOrder = request.sortOrder;
		info.count = request.count;
		info.flag = request.flag;
		this.groupInfoMap.put(request.key, info);
		new GroupAddThread(this, request).start();
	}
	
	/**
	 * Indexes never set read as false.
	 */
	public boolean isChecked(int index) {
		Object value = checkedStates.get(index);
		return value == null ? false : (Boolean) value;
	}
	
	/**
	 * Merges the new groups into wallpaperList, rebuilds rows and positions from the whole list,
	 * and hands the merged list to the write thread through info.items. wallpaperList must already
	 * be set.
	 */
	public void appendPage(WallpaperInfo info) {
		this.wallpaperList.addAll(info.items);
		setWallpaperList(wallpaperList);
		totalCount = info.width;
		currentPage = info.height;
		info.items = wallpaperList;
		new PageAppendThread(this, info).start();
	}
	
	public float getScale() {
		return this.scale;
	}
	
	public void setCurrentCateId(String cateId) {
		currentCateId = cateId;
	}
	
	/**
	 * Does nothing for an unknown key. Otherwise copies the request's fields, appends its items to
	 * the stored list and swaps the request's items for that merged list before saving; unlike
	 * addGroup, the stored flag is kept.
	 */
	public void updateGroup(LoadRequest request) {
		CategoryInfo info = (CategoryInfo) this.groupInfoMap.get(request.key);
		if (info != null) {
			info.timestamp = request.timestamp;
			info.label = request.label;
			info.position = request.position;
			info.sortOrder = request.sortOrder;
			info.count = request.count;
			info.items.addAll(request.items);
			this.groupInfoMap.put(request.key, info);
			request.items = info.items;
			new GroupUpdateThread(this, request).start();
		}
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public String getImagePath() {
		return imagePath;
	}


	public void setPendingKeyword(String keyword) {
		pendingKeyword = keyword;
	}
	
	/**
	 * Builds view data for row index from rowItems and wallpaperList, filling fields by the row's
	 * type.
	 */
	public WallpaperDetail createItemDetail(int index) {
    	WallpaperDetail item = new WallpaperDetail(this);
    	RowPosition position = (RowPosition) this.rowItems.get(index);
    	item.type = position.type;
    	item.index = position.index;

    	switch (item.type) {
    	case 0://header
    		item.title = ((WallpaperItem) this.wallpaperList.get(position.index)).title;
    		item.subtitle = ((WallpaperItem) this.wallpaperList.get(position.index)).description;
    		item.summary = ((WallpaperItem) this.wallpaperList.get(position.index)).url;
    		item.description = ((WallpaperItem) this.wallpaperList.get(position.index)).author;
    		item.wallpaperId=((WallpaperItem) this.wallpaperList.get(position.index)).wallpaperId;
    		break;
    				    	
    	// Per-group rows carry the group's fullUrl as coverUrl, previewUrl as coverPath and
    	// thumbUrl as url.
    	case 1:
    		item.coverUrl = ((WallpaperItem) this.wallpaperList.get(position.index)).fullUrl;
    		item.coverPath = ((WallpaperItem) this.wallpaperList.get(position.index)).previewUrl;
    		item.url = ((WallpaperItem) this.wallpaperList.get(position.index)).thumbUrl;
    		break;
    		
    	case 2://item
    		item.summary = ((WallpaperItem) this.wallpaperList.get(position.index)).url;
    		
    		try {
    			item.primaryImage = ((ImageDetail) ((WallpaperItem) this.wallpaperList.get(position.index)).images.get(position.start));
    			item.wallpaperId= ((WallpaperItem) this.wallpaperList.get(position.index)).wallpaperId;
    			
    			// end is -1 for a pair with one image, so secondaryImage stays null.
    			if (position.end != -1) {
    				item.secondaryImage = ((ImageDetail) ((WallpaperItem) this.wallpaperList.get(position.index)).images.get(position.end));
    				item.wallpaperId= ((WallpaperItem) this.wallpaperList.get(position.index)).wallpaperId;
    			}
    		} catch (Exception e) {
    			// images that cannot be read are left unset
    		}
    		
    		break;
    	}

    	return item;
    }
	
	public String getCacheKey() {
		return cacheKey;
	}
	
	public void setIndicatorColor(String color) {
		indicatorColor = color;
	}
	
	/**
	 * The positionList entry names a group and image: itemIndex -1 takes the group's author and
	 * rating, any other value the image's id and ratio.
	 */
	public SelectedItem getItemHeader(int index) {
		ItemIndex position = (ItemIndex) this.positionList.get(index);
		SelectedItem headerView = new SelectedItem(this);
    	
    	if (position.itemIndex == -1) {
    		headerView.title = ((WallpaperItem) this.wallpaperList.get(position.groupIndex)).author;
    		headerView.weight = ((WallpaperItem) this.wallpaperList.get(position.groupIndex)).rating;
    	} else {
    		headerView.title = ((ImageDetail) ((WallpaperItem) this.wallpaperList.get(position.groupIndex)).images.get(position.itemIndex)).id;
    		headerView.weight = ((ImageDetail) ((WallpaperItem) this.wallpaperList.get(position.groupIndex)).images.get(position.itemIndex)).ratio;
    	}
    	
    	return headerView;
	}
	public String getSourceUrl() {
		return sourceUrl;
	}
	
	/**
	 * Returns the group's sortOrder, or 1 for a key with no stored group.
	 */
	public int getGroupCount(String key) {
		CategoryInfo info = (CategoryInfo) this.groupInfoMap.get(key);
		return info == null ? 1 : info.sortOrder;
	}
	
	/**
	 * items must be non-null; returns null out of range or when the tag's key has no stored group.
	 */
	public CategoryInfo getGroupAt(int index) {
		CategoryInfo info = null;
		if (index >= 0 && index < items.size()) {
			ImageInfo thumbnail = (ImageInfo) items.get(index);
			info = (CategoryInfo) this.groupInfoMap.get(thumbnail.key);
		}
		
		return info;
	}
	
	/**
	 * Returns the group's stored position, or 1 for an unknown key.
	 */
	public int getGroupOrder(String key) {
		CategoryInfo info = (CategoryInfo) this.groupInfoMap.get(key);
		return info == null ? 1 : info.position;
	}
	
	/**
	 * Unlike getGroupAt, this also returns null when items is unset.
	 */
	public ImageInfo getTagAt(int index) {
		return (items != null && index >= 0 && index < items.size()) ? (ImageInfo) items.get(index) : null;
	}

	public List getDetailItems() {
		return detailData == null ? null : detailData.wallpapers;
	}
	
	public int getDetailItemCount() {
		return detailData == null ? 0 : detailData.wallpapers.size();
	}
	
	/**
	 * Returns 0 for a key with no stored group.
	 */
	public int getGroupFlag(String key) {
		CategoryInfo info = (CategoryInfo) this.groupInfoMap.get(key);
		return info == null ? 0 : info.flag;
	}
	
	public String getTagIdAt(int index) {
		return (items != null && index >= 0 && index < items.size()) ? ((ImageInfo) items.get(index)).key : null;
	}
	
	/**
	 * Needs setDetailData first; detailData is read without a null check here and in
	 * getDetailFooter.
	 */
	public CategoryInfo2 getDetailHeader() {
		return detailData.primaryTag;
	}
	
	public void setCurrentLabel(String label) {
		currentLabel = label;
	}
	
	public CategoryInfo2 getDetailFooter() {
		return detailData.secondaryTag;
	}
	
	public void setPreviewUrl(String url) {
		previewUrl = url;
	}
	
	/**
	 * Two more than the preview count, for example 5 previews give 7; 0 before detail data is set.
	 */
	public int getDetailPageCount() {
		return detailData == null ? 0 : detailData.previews.size() + 2;
	}
	
	public void setThumbnailUrl(String url) {
		thumbnailUrl = url;
	}
	
	public int getDetailCategoryCount() {
		return detailData == null ? 0 : detailData.tags.size();
	}
	
	public void setFullUrl(String url) {
		fullUrl = url;
	}
	
	public String getDetailTitle() {
		return detailData == null ? null : detailData.title;
	}
	
	public ItemMeta getExtraInfo(String key) {
		return (ItemMeta) extraInfoMap.get(key);
	}
	
	public String getCurrentCateId() {
		return currentCateId;
	}
	
	public CategoryInfo getGroupInfo(String key) {
		return (CategoryInfo) this.groupInfoMap.get(key);
	}
	
	public void clearChecked() {
		this.checkedStates.clear();
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	
	public int getSortMode() {
		return sortMode;
	}
	
	public String getIndicatorColor() {
		return indicatorColor;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Same result as getGroupCount for the selected tag's key, and 1 when the selection is out of
	 * range or has no stored group.
	 */
	public int getSelectedGroupCount() {
		int count = 1;
		
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			ImageInfo thumbnail = (ImageInfo) items.get(selectedIndex);
			CategoryInfo info = (CategoryInfo) this.groupInfoMap.get(thumbnail.key);
			count = info == null ? count : info.sortOrder;
		}
		
		return count;   																																
	}
	
	public boolean isEmpty() {
		return selectedIds == null && wallpaperList == null && loadedList == null 
				&& groupInfoMap == null && extraInfoMap == null &&
				checkedStates == null;
	}
	
	public List getLoadedList() {
		return loadedList;
	}
	
	/**
	 * One entry per group and per image; needs setWallpaperList first.
	 */
	public int getItemCount() {
		return this.positionList.size();
	}
	
	public String getCurrentLabel() {
		return currentLabel;
	}
	/**
	 * Written by applyRequest from request.position.
	 */
	private int pageNumber;
	
}
