/*
 * Drawer panel dragged up and down by its iv_drawer handle inside its parent. A down press on the
 * handle is intercepted and records the start position. Moves follow the raw Y distance, and on
 * release the panel snaps fully open or back to showing only the handle.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.wallpaper.R;

public class SettingLayout extends LinearLayout {
	private LockListener actionListener;
	private int startTop;
	private int startBottom;
	private float downX;
	private float downY;
	private LinearLayout drawerContent;
	private ImageView drawerHandle;
	private int dragState = 0;// 0 收起，1 展开，2 拖动
	private int activePointer = -1;
	private int containerWidth = 0;
	private int containerHeight = 0;

	public SettingLayout(Context context) {
		super(context);
	}

	public SettingLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The handle and the parent size are taken again at every down press; onTouchEvent
			// relies on the values saved here.
			ImageView iv = (ImageView) findViewById(R.id.iv_drawer);
			drawerHandle = iv;
			drawerContent = this;
			View container = (View) getParent();
			containerWidth = container.getWidth();
			containerHeight = container.getHeight();
			Rect rect = new Rect();
			iv.getGlobalVisibleRect(rect);
			downX = ev.getRawX();
			downY = ev.getRawY();
			// Raw coordinates and the global visible rect are both in screen coordinates, so they
			// can be compared directly.
			if (rect.contains((int) downX, (int) downY)) {
				// 保存点击事件的状态信息
				drawerContent.setVisibility(VISIBLE);
				startTop = getTop();
				startBottom = getBottom();
				if (dragState == 0) {
					// A collapsed panel is first lifted by half its distance to the container
					// bottom: a container of 1000 and a top of 900 give an offset of 50 and a new
					// top of 850.
					int offset = (containerHeight - startTop) / 2;
					startTop -= offset;
					startBottom -= offset;
					drawerContent.layout(0, startTop, containerWidth, startBottom);
				}
				dragState = 2;
				result = true;
				break;
			}
			// not on the drawer handle: fall through to the default handling
		default:
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ImageView iv = (ImageView) findViewById(R.id.iv_drawer);
			Rect rect = new Rect();
			iv.getGlobalVisibleRect(rect);
			if (rect.contains((int) downX, (int) downY)) {
				dragState = 2;
				return true;
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_MOVE:
			int left = 0;
			// The panel keeps its height and moves by the finger's travel: a start top of 850 and
			// a 100 px downward move give a top of 950.
			int top = startTop + (int) (event.getRawY() - downY);
			int right = containerWidth;
			int bottom = startBottom + (int) (event.getRawY() - downY);
			layout(left, top, right, bottom);

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			int halfHeight = getHeight() >> 1;
			top = getTop();
			// Snap rule: with a container of 1000 and a panel 400 high, a top above 800 opens the
			// panel at 600 to 1000; otherwise it sinks so only the handle's height shows.
			if (top < containerHeight - halfHeight) {
				layout(0, containerHeight - getHeight(), containerWidth, containerHeight);
				dragState = 1;
			} else {
				layout(0, containerHeight - drawerHandle.getHeight(), containerWidth, containerHeight
						- drawerHandle.getHeight() + getHeight());
				dragState = 0;
			}

			// Set to -1 until the next intercepted down press stores them again.
			downY = -1;
			downX = -1;
			startBottom = -1;
			startTop = -1;

			break;
		}
		return super.onTouchEvent(event);
	}

	public void setActionListener(LockListener listener) {
		this.actionListener = listener;
	}

}
