/*
 * Shows a guide image in a window sized to a share of the screen, with several views that close
 * it. The sizing and click wiring are done after creation, once the layout's views exist.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ShurufaGuideActivity extends Activity {

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // On close, the screen below stays still while this one plays its exit animation.
        overridePendingTransition(R.anim.stay, R.anim.out_from_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shurufa_guide);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        View rlWrapper = findViewById(R.id.rl_wrapper);
        ViewGroup.LayoutParams lp = rlWrapper.getLayoutParams();
        // The wrapper is sized from the screen's pixels; on a 1080 x 1920 screen it becomes 864 x
        // 1248.
        lp.width = (int) (width * 0.8);
        lp.height = (int) (height * 0.65);

        // The background, the dismiss icon and the button share one listener; the image has its
        // own.
        View.OnClickListener listener = new GuideDismissClickListener(this);
        findViewById(R.id.ll_main).setOnClickListener(listener);
        findViewById(R.id.iv_dismiss).setOnClickListener(listener);
        findViewById(R.id.btn).setOnClickListener(listener);

        findViewById(R.id.iv_img).setOnClickListener(new GuideImageClickListener(this));
    }
}
