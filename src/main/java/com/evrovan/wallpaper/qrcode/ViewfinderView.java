/*
 * Draws the scanner overlay above the camera preview: a mask around the framing rectangle, a
 * status line placed below it, and then either the frame bitmap with a moving scan line and the
 * decoder's candidate points, or a result bitmap dimmed over the frame. Nothing is drawn until
 * setCameraManager has been called and the framing rectangle exists. Without a result, each draw
 * schedules the next one 5 ms later, so the animation drives itself. Points arrive through
 * addPossiblePoint and are swapped out by onDraw.
 */
package com.evrovan.wallpaper.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.qrcode.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewfinderView extends View {
	/**
	 * Cap on queued candidate points; above it, addPossiblePoint keeps only the newest half.
	 */
	private static int maxPossibleResults = 20;
	private static final int[] scannerAlphas = {0, 64, 128, 192, 255, 192, 128, 64};
	private final int laserColor;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private final int cornerColor;
	private final Paint paint;
	private int scanLineTop;
	private int scanLineBottom;
	private int scanLineMoveDis;
	private boolean scanning = true;
	/**
	 * True until the first draw that has a framing rectangle; that draw fixes scanLineTop and
	 * scanLineBottom from the rectangle.
	 */
	private boolean isFirst = true;
	private Bitmap resultBitmap;
	private int pointCount;
	/**
	 * Points added since the last draw; onDraw swaps in a new list, so each point is drawn large
	 * once and small on the following frame.
	 */
	private List possiblePoints;
	private List lastPossiblePoints;
	private CameraManager cameraManager;
	private Context context;
	
	public void setStatusView(TextView statusView) {
		this.statusView = statusView;
	}


	private TextView statusView;
	
	private float density;
	
	Bitmap scanLine;
	
	/**
	 * Border image stretched over the framing rect; onDraw's local Rect named frame shadows this
	 * field, hence this.frame there.
	 */
	private Bitmap frame;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		this.maskColor = resources.getColor(R.color.viewfinder_mask);
		this.resultColor = resources.getColor(R.color.result_view);
		
		this.cornerColor = resources.getColor(R.color.cornner_view);
		this.laserColor = resources.getColor(R.color.viewfinder_laser);
		this.resultPointColor = resources.getColor(R.color.possible_result_points);
		this.pointCount = 0;
		this.possiblePoints = new ArrayList(5);
		this.lastPossiblePoints = null;
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		scanLine = BitmapFactory.decodeResource(resources, R.drawable.qr_scanner_line);
		frame = BitmapFactory.decodeResource(resources, R.drawable.scaner_frame);
	}

	/**
	 * Detaches the bitmap before recycling it, then invalidates; the resulting draw takes the
	 * scanning branch and restarts the 5 ms redraw loop.
	 */
	public void clearResultBitmap() {
		Bitmap resultBitmap = this.resultBitmap;
		this.resultBitmap = null;
		if(resultBitmap != null) {
			resultBitmap.recycle();
		}

		invalidate();
	}

	/**
	 * A bitmap set here is later recycled by clearResultBitmap; the next draw dims it over the
	 * frame and schedules no further redraw.
	 */
	public void setResultBitmap(Bitmap bitmap) {
		this.resultBitmap = bitmap;
		invalidate();
	}
	
	public void addPossiblePoint(ResultPoint point) {
		List points = this.possiblePoints;
		synchronized(points) {
			points.add(point);
			int size = points.size();
			// With 21 points, 21 minus 10 gives 11 oldest points removed, leaving the newest 10.
			if(size > maxPossibleResults) {
				points.subList(0, size - maxPossibleResults / 2).clear();
			}

		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(cameraManager != null) {
			Rect frame = cameraManager.getFramingRect();
			if(frame == null) {
				return;
			}

			if(isFirst){
				isFirst = false;
				scanLineTop = frame.top;
				scanLineBottom = frame.bottom;
				int frameLen= frame.bottom-frame.top;
				int totalTime = 2000;
				int speed = 2;
				int totalSize = totalTime/frameLen /speed;
				scanLineMoveDis =  totalSize;
				
			}
			
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			
			// 绘制外框外背景 
			paint.setColor(resultBitmap != null ? resultColor : maskColor);
			canvas.drawRect(0, 0, width, frame.top, paint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
			canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
			canvas.drawRect(0, frame.bottom + 1, width, height, paint);
			
			//绘制提示文字
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)statusView.getLayoutParams();
			// setStatusView must be called before the first draw, and its view must sit in a
			// RelativeLayout.
			lp.topMargin = frame.bottom + (int)(30 * density);
			lp.leftMargin = frame.left;
			lp.rightMargin = frame.left;
			statusView.setLayoutParams(lp);
			
			if(resultBitmap != null) {
				// 绘制结果图
				paint.setAlpha(160);
				canvas.drawBitmap(resultBitmap, (Rect) null, frame, paint);
			} else {
				// 绘制框
				paint.setColor(laserColor);
				// 画扫描线
				if(scanLineTop >= scanLineBottom){
					scanLineTop=frame.top;
				}
				Rect frame_edge=new Rect();
				frame_edge.left=frame.left;
				frame_edge.right=frame.right;
				frame_edge.top=frame.top;
				frame_edge.bottom=frame.bottom;
				canvas.drawBitmap(this.frame,(Rect) null, frame_edge, paint);
				
				Rect lineRect = new Rect();
				lineRect.left=frame.left;
				lineRect.right=frame.right;
				lineRect.top=scanLineTop;
				lineRect.bottom=scanLineTop+18;
				// Example with a frame from 100 to 500: at top 484 the line's bottom would be 502,
				// so the top resets to 100, this draw still uses 484, and the increment below
				// makes the next draw start at 104.
				if(lineRect.bottom>=frame.bottom){
					scanLineTop = frame.top;
				}
				canvas.drawBitmap(scanLine, (Rect) null, lineRect, paint);
				int scanLineMove = 4;
				scanLineTop += scanLineMove;
				// 绘制可行的点  
				Rect previewFrame = cameraManager.getFramingRectInPreview();
				// Point coordinates are in preview-frame units; with a 600 px frame over a 300 px
				// preview, scaleX is 2, so x = 100 draws at frame.left + 200.
				float scaleX = frame.width() / (float) previewFrame.width();
				float scaleY = frame.height() / (float) previewFrame.height();
				List currentPoints = this.possiblePoints;
				List lastPoints = this.lastPossiblePoints;
				int frameLeft = frame.left;
				int frameTop = frame.top;
				if(!currentPoints.isEmpty()) {
					// Later adds go to a fresh list while this one is drawn and kept as the
					// previous frame's points.
					this.possiblePoints = new ArrayList(5);
					this.lastPossiblePoints = currentPoints;
					paint.setAlpha(160);
					paint.setColor(resultPointColor);
					synchronized(currentPoints) {
						Iterator pointIterator = currentPoints.iterator();

						while(true) {
							if(!pointIterator.hasNext()) {
								break;
							}

							ResultPoint point = (ResultPoint)pointIterator.next();
							canvas.drawCircle((float)((int)(point.getX() * scaleX) + frameLeft), (float)((int)(point.getY() * scaleY) + frameTop), 6.0F, paint);
						}
					}
				} else {
					// With no new points, nothing carries over to the next draw, but lastPoints
					// still holds the previous set for this one.
					this.lastPossiblePoints = null;
				}

				if(lastPoints != null) {
					paint.setAlpha(80);
					paint.setColor(resultPointColor);
					synchronized(lastPoints) {
						Iterator iterator = lastPoints.iterator();

						while(true) {
							if(!iterator.hasNext()) {
								break;
							}

							ResultPoint point = (ResultPoint)iterator.next();
							canvas.drawCircle((float)((int)(point.getX() * scaleX) + frameLeft), (float)((int)(point.getY() * scaleY) + frameTop), 3.0F, paint);
						}
					}
				}

				// Only the frame area, widened by 6 px on each side, is redrawn after 5 ms.
				postInvalidateDelayed(5L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
			}
		}
	}

	/**
	 * Must be set before onDraw draws anything; nothing is invalidated here, so drawing starts on
	 * the next redraw.
	 */
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
	
}
