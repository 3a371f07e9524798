/*
 * Draws a row of page-indicator dots in half-transparent white: a filled dot at the selected index
 * and stroked rings for the others. init sets the sizes and paints, and setDotCount stores the
 * count and requests a new layout. onMeasure then sizes the view to fit the row and computes each
 * dot's horizontal center, and onDraw paints the dots along the vertical middle. init has to run
 * before measuring and drawing, because the sizes and paints are set only there.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.wallpaper.util.AppUtil;

public class DotView extends View {
    private int dotCount;
    private float normalRadius;
    private float selectedRadius;
    private float dotGap;
    private float strokeWidth;
    private float[] dotCenters;
    private Paint normalPaint, selectedPaint;
    private int selectedIndex;

    public DotView(Context context) {
        super(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every size follows from the selected radius of 3 dp: with 3 dp as 9 px, the gap is 9 px, the
     * ring radius is 6.75 px and the ring stroke is 2.25 px.
     */
    public void init() {
        selectedRadius = AppUtil.dpToPx(getContext(), 3);
        dotGap = selectedRadius;
        normalRadius = selectedRadius * 3f / 4;
        strokeWidth = selectedRadius / 4;
        normalPaint = new Paint();
        normalPaint.setColor(Color.argb(128, 255, 255, 255));
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(strokeWidth);
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.argb(128, 255, 255, 255));
        selectedPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerY = (getHeight() / 2f);
        for (int i = 0; i < dotCount; i++) {
            if (i == selectedIndex) {
                canvas.drawCircle(dotCenters[i], centerY, selectedRadius, selectedPaint);
            } else {
                canvas.drawCircle(dotCenters[i], centerY, normalRadius, normalPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no dots the view takes no space, and dotCenters keeps whatever it held before.
        if (dotCount == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // Each dot gets a slot as wide as the selected dot, with one gap between neighbours;
            // for 3 dots at 9 px this gives 3*18 + 2*9 = 72 px wide and 18 px high.
            float totalWidth = selectedRadius * 2 * dotCount + dotGap * (dotCount - 1);
            float totalHeight = selectedRadius * 2;
            setMeasuredDimension((int) totalWidth, (int) totalHeight);

            dotCenters = new float[dotCount];
            // Centers start one radius in from the left edge and step by one slot plus one gap,
            // giving 9, 36 and 63 px in the example above.
            dotCenters[0] = selectedRadius;
            for (int i = 1; i < dotCenters.length; i++) {
                dotCenters[i] = dotCenters[i - 1] + selectedRadius * 2 + dotGap;
            }
        }
    }

    public void setDotCount(int count) {
        dotCount = count;
        requestLayout();
    }

    /**
     * Stores the index only, so the change shows on the next draw; an index outside 0..dotCount-1
     * matches no dot and selects none.
     */
    public void setSel(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
