/*
 * An ImageView that carries two strings, a search tag and a label id, both starting empty and
 * reached only through plain getters and setters. Neither value affects drawing; callers attach
 * them to the view and read them back.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带搜索标签和标签ID的ImageView
 */
public class SearchImageView extends ImageView
{
	private String searchTag = "";
	private String labelId = "";

	public SearchImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SearchImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SearchImageView(Context context)
	{
		super(context);
	}

	public String getLabelId() {
		return labelId;
	}

	public String getSearchTag() {
		return searchTag;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}

}
