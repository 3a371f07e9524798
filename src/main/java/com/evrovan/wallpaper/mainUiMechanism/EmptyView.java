/*
 * Placeholder panel shown in place of content, switching among a waiting panel, a network-error
 * panel and a no-search-result panel, each found by id among its children. setState picks the
 * visible panel and gives only that panel its image, clearing the other panel's image. A refresh
 * button can take a click listener and carry a search key as its tag. The state and a type code
 * are kept for callers to read back, and both start at -1.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;

public class EmptyView extends FrameLayout {
    private int state = -1;
    private int type = -1;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    /**
     * The children must already be inflated, because the button is looked up by id on each call.
     */
    public void setBtnOnClickListener(OnClickListener listener) {
        Button btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(listener);
    }

    /**
     * The key is stored as the button's tag, so the click listener can read it from the view it
     * receives.
     */
    public void setSearchKey(String key) {
        Button btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setTag(key);
    }

    /**
     * State 0 shows the waiting panel, states 1 and 2 both show the network-error panel, and state
     * 3 shows the no-result panel; any other value is stored but leaves the panels as they are.
     */
    public void setState(int value) {
        state = value;
        View llWait = findViewById(R.id.ll_wait);
        View llNetErr = findViewById(R.id.ll_net_err);
        View llNoSearchResult = findViewById(R.id.ll_no_search_result);
        switch (value) {
            case 0:
                llWait.setVisibility(View.VISIBLE);
                llNetErr.setVisibility(View.GONE);
                llNoSearchResult.setVisibility(View.GONE);
                ((ImageView) llNetErr.findViewById(R.id.iv_net_err)).setImageDrawable(null);
                ((ImageView) llNoSearchResult.findViewById(R.id.iv_empty)).setImageDrawable(null);
                break;
            case 1:
            case 2:
                llWait.setVisibility(View.GONE);
                llNetErr.setVisibility(View.VISIBLE);
                llNoSearchResult.setVisibility(View.GONE);
                ((ImageView) llNetErr.findViewById(R.id.iv_net_err)).setImageResource(R.drawable.net_err);
                ((ImageView) llNoSearchResult.findViewById(R.id.iv_empty)).setImageDrawable(null);
                break;
            case 3:
                llWait.setVisibility(View.GONE);
                llNetErr.setVisibility(View.GONE);
                llNoSearchResult.setVisibility(View.VISIBLE);
                ((ImageView) llNetErr.findViewById(R.id.iv_net_err)).setImageDrawable(null);
                ((ImageView) llNoSearchResult.findViewById(R.id.iv_empty)).setImageResource(R.drawable.search_empty);
                break;
            default:

                break;
        }
    }

    public void setType(int value) {
        type = value;
    }
}
