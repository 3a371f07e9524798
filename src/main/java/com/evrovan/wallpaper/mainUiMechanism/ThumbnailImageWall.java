/*
 * A FrameLayout whose scroll offset is animated by its own Scroller, which callers start through
 * getScroller. Each animation frame also stretches the attached ThumbnailBkg by how far the wall
 * is scrolled above its origin.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ThumbnailImageWall extends FrameLayout{
	private Scroller scroller;
	private ThumbnailBkg thumbnailBkg;
	
	public ThumbnailImageWall(Context context) {
		super(context);
		init();
	}
	
	public ThumbnailImageWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ThumbnailImageWall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init(){
		scroller = new Scroller(this.getContext());
	}
	
	@Override  
	public void computeScroll() {
		//判断scroller是否执行完毕  
	    if (scroller.computeScrollOffset()) {   
	        this.scrollTo(scroller.getCurrX(), scroller.getCurrY());  
	        invalidate();  //通知UI线程的更新  
	        // Only negative offsets stretch the background: currY -80 gives offset 80, while any
	        // positive currY gives 0. setThumbnailBkg must have been called before an animation
	        // runs.
	        int offset = scroller.getCurrY() > 0 ? 0 : -scroller.getCurrY();
	        thumbnailBkg.offsetImage(offset);
	    }else{
	    	super.computeScroll();
	    }	    
	}  
	
	public Scroller getScroller(){
		return scroller;
	}

	public void setThumbnailBkg(ThumbnailBkg thumbnailBkg) {
		this.thumbnailBkg = thumbnailBkg;
	}
}
