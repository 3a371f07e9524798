/*
 * A RelativeLayout that inflates the item_skin_list layout into itself and, in onDraw, paints a
 * rounded rectangle with a blue shadow over what the layout has drawn.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class SkinListItemView extends RelativeLayout {

    private Paint paint;
    private RectF rect;

    public SkinListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkinListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_skin_list, this, true);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShadowLayer(10, 10, 10, Color.argb(255, 0x1A, 0x98, 0xfD));
        // SRC_IN keeps the painted pixels only where the canvas already has content.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle runs 10 px past each far edge, matching the shadow's 10 px offset; for a
        // 100×80 view it spans 0,0 to 110,90.
        rect.set(0, 0, getWidth() + 10, getHeight() + 10);
        Log.e("View", rect.toString());
        canvas.drawRoundRect(rect, 10, 10, paint);
    }
}
