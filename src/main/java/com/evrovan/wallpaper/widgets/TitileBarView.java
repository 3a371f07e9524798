/*
 * Builds its three children in code rather than from a layout: an ImageButton 48dp square,
 * vertically centred at the left; a TextView 48dp tall, centred in the bar; and a 2dp line pinned
 * to the bottom. The setters just pass values to those children, and clicks on the left button
 * reach the caller through setBtnLeftListener.
 */
package com.evrovan.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;

/**
 * A title bar: a button on the left, a centred title and a thin line along its bottom edge.
 */
public class TitileBarView extends RelativeLayout {
    final ImageButton btnLeft;
    final TextView textCenter;
    final View subline;

    public TitileBarView(Context context) {
        // Passes null attrs so both constructors build the same children.
        this(context, null);
    }

    public TitileBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        // 48dp in this screen's pixels, used as both sides of the button and as the title's
        // height.
        int height = AppUtil.dpToPx(context, 48);
        btnLeft = new ImageButton(context);
        LayoutParams left = new LayoutParams(height, height);
        left.addRule(CENTER_VERTICAL);
        addView(btnLeft, left);
        textCenter = new TextView(context);
        // Opaque white, fixed here rather than taken from a resource.
        textCenter.setTextColor(0xffffffff);
        textCenter.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred in the whole bar, not beside the button, so the title stays mid-bar whatever the
        // button's width.
        center.addRule(CENTER_IN_PARENT);
        addView(textCenter, center);
        subline = new View(context);
        subline.setBackgroundColor(getResources().getColor(R.color.title_bar_subline));
        // Added last, so it draws above the other children where they overlap.
        LayoutParams line = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtil.dpToPx(context, 2));
        line.addRule(ALIGN_PARENT_BOTTOM);
        addView(subline, line);
    }

    public void setTextCenter(int resId) {
        textCenter.setText(resId);
    }

    public void setTextCenter(String text) {
        textCenter.setText(text);
    }

    public void setTextCenterSize(int sp) {
        // In sp, so the title follows the user's font scale.
        textCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setLeftIcon(int resId) {
        btnLeft.setImageResource(resId);
    }

    public void setBtnLeftBackground(int resId) {
        btnLeft.setBackgroundResource(resId);
    }

    public void setBtnLeftListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setSublineVisibility(boolean visible) {
        // GONE rather than INVISIBLE; the line is bottom-aligned with nothing placed against it,
        // so hiding it moves no other child.
        subline.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
