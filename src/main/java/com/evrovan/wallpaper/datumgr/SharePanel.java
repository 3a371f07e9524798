/*
 * Drives the text panel laid over a wallpaper pager. showContent attaches one of two lazily
 * inflated templates for a WallpaperInfo and fills in its title, content, colours and today's
 * date, while animateBottomPanel and adjustForKeyboard move the panel by changing its bottom
 * margin. The host sets the container, pager, info layout, share bar and listener, and they are
 * read without null checks, so each must be set before the methods that use it. The container's
 * tag records the attached template type, and the expanded flag decides whether a new template
 * starts pushed down and whether taps reach the listener.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evrovan.wallpaper.GuideActivity;
import com.evrovan.wallpaper.ImageOperateLayout;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.Calendar;

public class SharePanel {
    
    private Activity activity;
    /**
     * Fallback in pixels, used until readStatusBarHeight stores the system value; template sizing
     * and fitContentHeight subtract it.
     */
    private int statusBarHeight = 50;
    /**
     * Share of the screen height kept above the panel; the template methods give the panel the
     * rest minus the status bar.
     */
    private float contentRatio = 0.565f;
    private FrameLayout container;
    private ImageView weiboIcon;
    private ImageView wechatRecommendIcon;
    private ImageView wechatShareIcon;
    private LinearLayout infoLayout;
    private ImageOperateLayout mImageOperateLayout;
    private ViewPager viewPager;
    /**
     * Read by onTapText, which ignores taps while it is false, and by the template methods, which
     * push a new panel down by its height while it is false.
     */
    private boolean expanded = false;
    private TextTapListener listener;
    /**
     * Index 0 holds the view for type 1 and index 1 the view for type 2; each is inflated once and
     * reused on later switches.
     */
    private View[] templates = new View[2];
    
    public void adjustForKeyboard(int keyboardHeight) {
        int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        // The margin is clamped to the range from minus the panel height to 0. E.g. with screen
        // 1920, panel 786 and keyboard 1500, 420 − 786 = −366 is kept; with keyboard 0, 1134 is
        // clamped to 0.
        int marginBottom = (screenHeight - keyboardHeight) - this.container.getHeight();
        if (marginBottom > 0) {
            marginBottom = 0;
        }
        if (marginBottom < (-this.container.getHeight())) {
            marginBottom = -this.container.getHeight();
        }
        // This is RelativeLayout.LayoutParams, so the container must sit in a RelativeLayout or
        // the cast throws ClassCastException.
        LayoutParams params = (LayoutParams) this.container.getLayoutParams();
        params.bottomMargin = marginBottom;
        this.container.setLayoutParams(params);
    }
    
    public void simulateClick(int x, int y) {
        this.mImageOperateLayout.showAt(x, y, 0, 0);
    }
    
    public void shrinkGroupImage(int position, StateListener stateListener) {
        // findViewWithTag matches by equals, so pages must be tagged with an Integer position; a
        // page the pager has not created gives null and the call does nothing.
        ImageViewGroup ivGroup = (ImageViewGroup) this.viewPager.findViewWithTag(Integer.valueOf(position));
        if (ivGroup != null) {
            ivGroup.shrinkToSmallImage(stateListener);
        }
    }
    
    public SharePanel(Activity activity) {
        this.activity = activity;
    }
    
    private String monthLabel(int month) {
        // Takes Calendar's 0-based month and returns an English abbreviation after a slash, e.g. 8
        // → /Sept; any value outside 0–11 gives an empty string.
        switch (month) {
            case 0:
                return "/Jan";
            case 1:
                return "/Feb";
            case 2:
                return "/Mar";
            case 3:
                return "/Apr";
            case 4:
                return "/May";
            case 5:
                return "/Jun";
            case 6:
                return "/July";
            case 7:
                return "/Aug";
            case 8:
                return "/Sept";
            case 9:
                return "/Oct";
            case 10:
                return "/Nov";
            case 11:
                return "/Dec";
            default:
                return "";
        }
    }
    
    /**
     * Centres tv_content vertically within rl0's height minus ll0's height, using laid-out sizes
     * that stay 0 until layout has run. E.g. rl0 600, ll0 100, text 300: topMargin = (500 − 300)
     * >> 1 = 100, and text taller than 500 gets topMargin 0.
     */
    private void centerContentVertically() {
        RelativeLayout rl0 = (RelativeLayout) this.container.findViewById(R.id.rl0);
        TextView contentView = (TextView) this.container.findViewById(R.id.tv_content);
        LinearLayout ll0 = (LinearLayout) this.container.findViewById(R.id.ll0);
        // Width is fixed to rl0's and height is capped at it, so the measured height is the
        // wrapped text's height up to that cap.
        contentView.measure(MeasureSpec.makeMeasureSpec(rl0.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rl0.getHeight(), MeasureSpec.AT_MOST));
        int actualHeight = rl0.getHeight() - ll0.getHeight();
        RelativeLayout.LayoutParams params;
        if (contentView.getMeasuredHeight() <= actualHeight) {
            params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            params.topMargin = (actualHeight - contentView.getMeasuredHeight()) >> 1;
            contentView.setLayoutParams(params);
            return;
        }
        params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.topMargin = 0;
        contentView.setLayoutParams(params);
    }
    
    private void fitContentHeight() {
        RelativeLayout.LayoutParams params;
        // Same centring as centerContentVertically, but the space comes from the screen: 8/11 of
        // (0.435 × screen height − status bar). E.g. (1920 × 0.435 − 50) × 8 / 11 = 785.2 × 8 / 11
        // ≈ 571, and then ll0's natural height is subtracted. It still uses the container's
        // laid-out width.
        int contentHeightLimit = (int) (((((float) this.activity.getResources().getDisplayMetrics().heightPixels) * 0.435f) - ((float) this.statusBarHeight)) * 8.0f / 11.0f);
        TextView contentView = (TextView) this.container.findViewById(R.id.tv_content);
        LinearLayout ll0 = (LinearLayout) this.container.findViewById(R.id.ll0);
        // UNSPECIFIED height lets ll0 measure at its natural height.
        ll0.measure(MeasureSpec.makeMeasureSpec(this.container.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentView.measure(MeasureSpec.makeMeasureSpec(this.container.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeightLimit, MeasureSpec.AT_MOST));
        int actualHeight = contentHeightLimit - ll0.getMeasuredHeight();
        if (contentView.getMeasuredHeight() <= actualHeight) {
            params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            params.topMargin = (actualHeight - contentView.getMeasuredHeight()) >> 1;
            contentView.setLayoutParams(params);
            return;
        }
        params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.topMargin = 0;
        contentView.setLayoutParams(params);
    }
    
    public void setPager(ViewPager vp) {
        this.viewPager = vp;
    }
    
    public void setContainer(FrameLayout frameLayout) {
        this.container = frameLayout;
    }
    
    public void setWeiboIcon(ImageView pWeiboIcon) {
        this.weiboIcon = pWeiboIcon;
    }
    
    public void setInfoLayout(LinearLayout llInfo) {
        this.infoLayout = llInfo;
    }
    
    public void setShareBar(ImageOperateLayout shareBar) {
        this.mImageOperateLayout = shareBar;
    }
    
    public void setListener(TextTapListener l) {
        this.listener = l;
    }
    
    /**
     * Does nothing when info is null. Each call re-reads the colours, the text and today's date,
     * so calling it again refreshes the panel.
     */
    public void showContent(WallpaperInfo info) {
        int color;
        if (info != null) {
            int prev = -1;
            // The tag holds the type of the attached template, or is null before the first one.
            if (this.container.getTag() != null) {
                prev = ((Integer) this.container.getTag()).intValue();
            }
            switch (info.type) {
                case 1:
                    // Views are swapped only when the type changes; types other than 1 and 2 leave
                    // whatever is already attached.
                    if (prev != 1) {
                        this.container.removeAllViews();
                        // Creating a template also rewrites the container's height and, when not
                        // expanded, its bottom margin; reusing a cached one skips that.
                        if (this.templates[0] == null) {
                            this.templates[0] = createTemplate1();
                        }
                        this.container.addView(this.templates[0]);
                        this.container.setTag(Integer.valueOf(1));
                        break;
                    }
                    break;
                case 2:
                    if (prev != 2) {
                        this.container.removeAllViews();
                        if (this.templates[1] == null) {
                            this.templates[1] = createTemplate2();
                        }
                        this.container.addView(this.templates[1]);
                        this.container.setTag(Integer.valueOf(2));
                        break;
                    }
                    break;
            }
            View contentLayout = this.container.findViewById(R.id.layout);
            try {
                // The first six characters of thumbUrl are read as hex RGB for the background,
                // e.g. "1A2B3C" → rgb(26, 43, 60); a short string or a bad digit falls back to
                // white.
                color = Color.rgb(Integer.parseInt(info.thumbUrl.substring(0, 2), 16), Integer.parseInt(info.thumbUrl.substring(2, 4), 16), Integer.parseInt(info.thumbUrl.substring(4, 6), 16));
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.rgb(255, 255, 255);
            }
            contentLayout.setBackgroundColor(color);
            try {
                // fullUrl's first six characters give the text colour the same way, falling back
                // to black; this one colour is used for the title, content, month and day.
                color = Color.rgb(Integer.parseInt(info.fullUrl.substring(0, 2), 16), Integer.parseInt(info.fullUrl.substring(2, 4), 16), Integer.parseInt(info.fullUrl.substring(4, 6), 16));
            } catch (Exception e2) {
                e2.printStackTrace();
                color = Color.rgb(0, 0, 0);
            }
            
            TextView titleView = (TextView) this.container.findViewById(R.id.tv_title);
            titleView.setText(info.label);
            titleView.setTextColor(color);
            TextView contentView = (TextView) this.container.findViewById(R.id.tv_content);
            contentView.setText(info.source);
            contentView.setTextColor(color);
            int containerLabel = -1;
            if (this.container.getTag() != null) {
                containerLabel = ((Integer) this.container.getTag()).intValue();
            }
            if (containerLabel == 2) {
                fitContentHeight();
            }
            // MONTH is 0-based.
            Calendar now = Calendar.getInstance();
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            now.get(Calendar.YEAR);
            TextView monthView = (TextView) this.container.findViewById(R.id.tv_month);
            TextView dayView = (TextView) this.container.findViewById(R.id.tv_day);
            ImageView fuView = (ImageView) this.container.findViewById(R.id.iv_fu);
            // Type 1 shows an English month label; other types show a two-digit month number
            // instead.
            if (info.type == 1) {
                monthView.setVisibility(View.VISIBLE);
                dayView.setVisibility(View.VISIBLE);
                fuView.setImageBitmap(null);
                fuView.setVisibility(View.GONE);
                monthView.setText(monthLabel(month));
                monthView.setTextColor(color);
                // Days below 10 get a leading zero: 7 → 07.
                if (day < 10) {
                    dayView.setText("0" + day);
                } else {
                    dayView.setText(String.valueOf(day));
                }
                dayView.setTextColor(color);
                return;
            }
            fuView.setImageBitmap(null);
            fuView.setVisibility(View.GONE);
            if (day < 10) {
                dayView.setText("0" + day);
            } else {
                dayView.setText(String.valueOf(day));
            }
            dayView.setTextColor(color);
            // month is 0-based, so values below 9 (January to September) need a leading zero after
            // adding 1: 8 → /09, 9 → /10.
            if (month < 9) {
                monthView.setText("/0" + (month + 1));
            } else {
                monthView.setText("/" + (month + 1));
            }
            monthView.setTextColor(color);
        }
    }
    
    /**
     * Type 3 replaces the title and type 4 the content; any other type does nothing.
     */
    public void updateText(String s, int type) {
        switch (type) {
            case 3:
                ((TextView) this.container.findViewById(R.id.tv_title)).setText(s);
                return;
            case 4:
                ((TextView) this.container.findViewById(R.id.tv_content)).setText(s);
                int containerLabel = -1;
                if (this.container.getTag() != null) {
                    containerLabel = ((Integer) this.container.getTag()).intValue();
                }
                // Unlike showContent, template 2 is re-centred here against the laid-out sizes of
                // rl0 and ll0.
                if (containerLabel == 2) {
                    centerContentVertically();
                    return;
                }
                return;
            default:
                return;
        }
    }
    
    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }
    
    /**
     * Jumps the container to its end margin at once, then plays a translation that starts where it
     * was drawn before, so it appears to slide. true ends at bottomMargin −height and false at 0.
     * E.g. with height 786 and start margin 0, true sets the margin to −786 and animates from −786
     * to 0.
     */
    public void animateBottomPanel(boolean isShow, int duration) {
        float fromY;
        LayoutParams params = (LayoutParams) this.container.getLayoutParams();
        int beginMargin = params.bottomMargin;
        if (isShow) {
            params.bottomMargin = -params.height;
            fromY = (float) (-params.height - beginMargin);
        } else {
            params.bottomMargin = 0;
            fromY = (float) (-beginMargin);
        }
        this.container.setLayoutParams(params);
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, 0);
        animation.setDuration(duration);
        this.container.startAnimation(animation);
    }
    
    public boolean isExpanded() {
        return this.expanded;
    }
    
    public FrameLayout getContainer() {
        return this.container;
    }
    
    public void adjustForPanel(int y) {
        this.mImageOperateLayout.animateStrips(y);
    }
    
    /**
     * Ignored unless expanded. The point is tested in global coordinates against the title's
     * visible rectangle first, then the content's, so the title wins where they overlap; a miss
     * does nothing.
     */
    public void onTapText(int x, int y) {
        if (this.expanded) {
            TextView tvContent = (TextView) this.container.findViewById(R.id.tv_content);
            TextView tvTitle = (TextView) this.container.findViewById(R.id.tv_title);
            if (tvContent != null && tvTitle != null) {
                Rect rc = new Rect();
                tvTitle.getGlobalVisibleRect(rc);
                if (rc.contains(x, y)) {
                    this.listener.onTitleTapped(tvTitle.getText().toString().trim());
                } else {
                    tvContent.getGlobalVisibleRect(rc);
                    if (rc.contains(x, y)) {
                        this.listener.onContentTapped(tvContent.getText().toString().trim());
                    }
                }
            }
        }
    }
    
    public void expandGroupImage(int position, StateListener stateListener) {
        ImageViewGroup ivGroup = (ImageViewGroup) this.viewPager.findViewWithTag(Integer.valueOf(position));
        if (ivGroup != null) {
            ivGroup.expandToBigImage(stateListener);
        }
    }
    
    /**
     * Small mode sits below the status bar, so it is shown again; the share guide may follow.
     */
    public void onSmallImageShown() {
        clearFullscreen();
        showGuideOnce();
    }
    
    public void onSmallImageLoaded() {
        showTextOverlay();
    }
    
    public void onBigImageShown() {
        this.infoLayout.setVisibility(View.GONE);
        setFullscreen();
    }
    
    /**
     * Shows the detail layout once the small image has loaded while editing.
     */
    public void showTextOverlay() {
        this.infoLayout.setVisibility(View.VISIBLE);
    }
    
    public void setExpanded2(boolean expand) {
        this.expanded = expand;
    }
    
    public void setWechatRecommendIcon(ImageView pWechatRecommendIcon) {
        this.wechatRecommendIcon = pWechatRecommendIcon;
    }
    
    /**
     * Returns an empty string when no template holding tv_content is attached yet; getSubtitleText
     * does the same lookup.
     */
    public String getContentText() {
        TextView contentView = (TextView) this.container.findViewById(R.id.tv_content);
        if (contentView == null) {
            return "";
        }
        return contentView.getText().toString();
    }
    
    public void setWechatShareIcon(ImageView pWechatShareIcon) {
        this.wechatShareIcon = pWechatShareIcon;
    }
    
    public void dispatchClick(int x, int y) {
        simulateClick(x, y);
    }
    
    /**
     * Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
     * found and the 50 px default stays. Call this before creating templates.
     */
    public void readStatusBarHeight() {
        int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            this.statusBarHeight = this.activity.getResources().getDimensionPixelSize(resourceId);
        }
    }
    
    public int getStatusBarHeight() {
        return this.statusBarHeight;
    }
    
    /**
     * Same lookup without storing the result; returns 0, not the cached default, when the resource
     * is missing.
     */
    public int queryStatusBarHeight() {
        int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return this.activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    
    public void setFullscreen() {
        // Reads the current window attributes, sets only FLAG_FULLSCREEN, and writes them back so
        // the change takes effect.
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.activity.getWindow().setAttributes(params);
    }
    
    public void clearFullscreen() {
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.activity.getWindow().setAttributes(params);
    }
    
    public String getTitleText() {
        TextView tvTitle = (TextView) this.container.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            return tvTitle.getText().toString();
        }
        return "";
    }
    
    public String getSubtitleText() {
        TextView tvContent = (TextView) this.container.findViewById(R.id.tv_content);
        if (tvContent != null) {
            return tvContent.getText().toString();
        }
        return "";
    }
    
    public void showGuideOnce() {
        // Launches GuideActivity only when AppUtil.isSupported() is false and the prefs say the
        // guide is due; the count is incremented before the launch, so every call that shows the
        // guide is recorded.
        if (!AppUtil.isSupported() && WallpaperPrefs.getInstance().shouldShowGuide()) {
            AppUtil.setInitDone(true);
            WallpaperPrefs.getInstance().incrementGuideCount();
            this.activity.startActivity(new Intent(this.activity, GuideActivity.class));
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
        }
    }
    
    public View createTemplate1() {
        // Panel height is the screen height minus int(screen × contentRatio) minus the status bar:
        // 1920 px with a 50 px status bar gives 1084 + 50 = 1134 and a height of 786. The
        // container is passed only for layout params, so the template is not attached.
        int marginTop = ((int) (((float) this.activity.getResources().getDisplayMetrics().heightPixels) * this.contentRatio)) + this.statusBarHeight;
        View template = this.activity.getLayoutInflater().inflate(R.layout.share_layout_template1, this.container, false);
        LayoutParams params = (LayoutParams) this.container.getLayoutParams();
        params.height = this.activity.getResources().getDisplayMetrics().heightPixels - marginTop;
        // When not expanded, the bottom margin is set to −height, pushing the panel down by its
        // own height.
        if (!this.expanded) {
            params.bottomMargin = -params.height;
        }
        return template;
    }
    
    public View createTemplate2() {
        // Same sizing and margin rules as createTemplate1, inflating the second template layout.
        int marginTop = ((int) (((float) this.activity.getResources().getDisplayMetrics().heightPixels) * this.contentRatio)) + this.statusBarHeight;
        View template = this.activity.getLayoutInflater().inflate(R.layout.share_layout_template2, this.container, false);
        LayoutParams params = (LayoutParams) this.container.getLayoutParams();
        params.height = this.activity.getResources().getDisplayMetrics().heightPixels - marginTop;
        if (!this.expanded) {
            params.bottomMargin = -params.height;
        }
        return template;
    }
}
