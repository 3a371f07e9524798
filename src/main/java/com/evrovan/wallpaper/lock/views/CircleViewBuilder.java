/*
 * Builds a CircleViewGroup from a Context, running its size, child-view and animation setup in a
 * fixed order.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;

public class CircleViewBuilder {
    Context context;

    public CircleViewGroup build()
    {
        CircleViewGroup group = new CircleViewGroup(this);
        group.initSizes();
        group.createCircleViews();
        group.initAnimations();
        return group;

    }

    /**
     * Call before build, since the group reads its context from this builder.
     */
    public CircleViewBuilder withContext(Context context)
    {
        this.context = context;
        return this;
    }

}
