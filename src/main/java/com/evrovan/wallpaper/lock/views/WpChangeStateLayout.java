/*
 * RelativeLayout that, after its normal layout, re-measures the tv_msg text at the layout's exact
 * width and centres it. Any instance with children must contain a TextView with that id, since the
 * code casts and measures it without a check.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;

public class WpChangeStateLayout extends RelativeLayout {
    public WpChangeStateLayout(Context context) {
        super(context);
    }

    public WpChangeStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WpChangeStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.getChildCount() == 0) {
            return;
        }
        TextView msgView = (TextView) this.findViewById(R.id.tv_msg);
        msgView.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredWidth = msgView.getMeasuredWidth();
        int measuredHeight = msgView.getMeasuredHeight();
        // Shift binds more loosely than plus and minus, so each edge is half a sum. For example, a
        // 1080×1920 layout with a message 100 px tall gives left 0, top 910, right 1080 and bottom
        // 1010.
        msgView.layout(r - l - measuredWidth >> 1, b - t - measuredHeight >> 1, (r - l +
                measuredWidth >> 1),
                (b - t + measuredHeight >> 1));
    }

}
