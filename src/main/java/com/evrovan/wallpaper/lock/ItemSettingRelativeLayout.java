/*
 * Settings row made of a title, an optional description, a state text or switch, a state icon and
 * a separator, set up from XML attributes. Only the two-argument constructor inflates the children
 * and reads the attributes. It then applies texts, margins and visibility, registers a
 * LayoutChangeListener that sizes margins after the first layout, and routes switch changes and
 * row clicks to the listener through two forwarders. Public setters then choose which of state
 * text, switch and icon is shown.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SwitchButton;
import com.evrovan.wallpaper.StyleableAttrs;

public class ItemSettingRelativeLayout extends RelativeLayout {
	private static final String TAG = ItemSettingRelativeLayout.class.getSimpleName();
	/**
	 * Right margin of the right-hand block, 32 px by default; LayoutChangeListener also adds it to
	 * the description and icon margins.
	 */
	int rightMarginPx;
	private int titleLeftMargin;
	private int descripLeftMargin;
	private int backgroundRes;
	private boolean descripShown;
	private boolean showState;
	private RelativeLayout rootLayout;
	private ImageView stateIcon;
	private ImageView separatorLine;
	private TextView titleView;
	private TextView stateView;
	private TextView descripView;
	private SwitchButton switchButton;
	private String titleText;
	private String descripText;
	private String stateText;
	/**
	 * Set by setOnItemListener and read by CheckChangeForwarder and ClickForwarder at each event;
	 * may be null.
	 */
	ItemActionListener itemListener;
	/**
	 * Both are read by LayoutChangeListener, which measures rightLayout and sets topLayout's
	 * minimum height.
	 */
	RelativeLayout topLayout;
	RelativeLayout rightLayout;

	/**
	 * Keeps only the defaults and inflates no child, so the view fields stay null for this
	 * constructor and the three-argument one.
	 */
	public ItemSettingRelativeLayout(Context context) {
		super(context, null);
		this.rightMarginPx = 32;
		this.titleLeftMargin = 32;
		this.descripLeftMargin = 32;
		this.backgroundRes = R.drawable.setting_item_state;
		this.descripShown = false;
		this.showState = false;
	}

	public ItemSettingRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.rightMarginPx = 32;
		this.titleLeftMargin = 32;
		this.descripLeftMargin = 32;
		this.backgroundRes = R.drawable.setting_item_state;
		this.descripShown = false;
		this.showState = false;
		LayoutInflater.from(context).inflate(R.layout.item_setting_relativelayout, this, true);
		this.titleView = ((TextView) findViewById(R.id.item_title));
		this.stateView = ((TextView) findViewById(R.id.item_state));
		this.descripView = ((TextView) findViewById(R.id.item_descrip));
		this.switchButton = ((SwitchButton) findViewById(R.id.item_swicth));
		this.stateIcon = ((ImageView) findViewById(R.id.item_iv_state));
		this.separatorLine = ((ImageView) findViewById(R.id.sep_line));
		this.topLayout = ((RelativeLayout) findViewById(R.id.top_layout));
		this.rightLayout = ((RelativeLayout) findViewById(R.id.right_layout));
		this.rootLayout = ((RelativeLayout) findViewById(R.id.item_root));
		// Attributes are read by index 0 to 8 in the order of the styleable array; each absent one
		// keeps the default above, and absent strings come back null.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ItemSettingRelativelayout);
		this.rightMarginPx = typedArray.getDimensionPixelSize(0, this.rightMarginPx);
		this.titleLeftMargin = typedArray.getDimensionPixelSize(1, this.titleLeftMargin);
		this.descripLeftMargin = typedArray.getDimensionPixelSize(2, this.descripLeftMargin);
		this.descripShown = typedArray.getBoolean(3, this.descripShown);
		this.showState = typedArray.getBoolean(4, this.showState);
		this.titleText = typedArray.getString(5);
		this.descripText = typedArray.getString(6);
		this.stateText = typedArray.getString(7);
		this.backgroundRes = typedArray.getResourceId(8, this.backgroundRes);
		typedArray.recycle();
		this.rootLayout.setBackgroundResource(this.backgroundRes);
		setShowState(this.showState);
		// A null or empty description hides its view here, but setItemDescripShow runs later and
		// decides the final visibility.
		setItemTitle(this.titleText);
		setItemDescrip(this.descripText);
		setItemState(this.stateText);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Pixel units come back unchanged, so 32 stays 32.
		this.rightMarginPx = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.rightMarginPx, displayMetrics));
		((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).leftMargin = this.titleLeftMargin;
		((RelativeLayout.LayoutParams) this.descripView.getLayoutParams()).leftMargin = this.descripLeftMargin;
		((RelativeLayout.LayoutParams) this.rightLayout.getLayoutParams()).rightMargin = this.rightMarginPx;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.descripView.getLayoutParams();
		RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) this.stateIcon.getLayoutParams();
		// Margins that depend on the measured right block can only be set after layout, so they
		// are left to the listener.
		this.rightLayout.getViewTreeObserver()
				.addOnGlobalLayoutListener(new LayoutChangeListener(this, layoutParams, iconLayoutParams));
		setItemDescripShow(this.descripShown);
		this.switchButton.setOnCheckedChangeListener(new CheckChangeForwarder(this));
		this.rootLayout.setOnClickListener(new ClickForwarder(this));
	}

	public ItemSettingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.rightMarginPx = 32;
		this.titleLeftMargin = 32;
		this.descripLeftMargin = 32;
		this.backgroundRes = R.drawable.setting_item_state;
		this.descripShown = false;
		this.showState = false;
	}

	public void hideStateAndSwitch() {
		this.stateView.setVisibility(View.INVISIBLE);
		this.switchButton.setVisibility(View.INVISIBLE);
	}

	public int getItemIvStateVisible() {
		return this.stateIcon.getVisibility();
	}

	public boolean getSwitchButtonState() {
		return this.switchButton.isChecked();
	}

	/**
	 * Unlike the String overload, this never changes visibility.
	 */
	public void setItemDescrip(int resId) {
		this.descripView.setText(resId);
	}

	public void setItemDescrip(String text) {
		this.descripView.setText(text);
		// Only hides; a later non-empty text does not make the view visible again.
		if (TextUtils.isEmpty(text))
			this.descripView.setVisibility(View.GONE);
	}

	public void setItemDescripShow(boolean show) {
		if (show) {
			this.descripView.setVisibility(View.VISIBLE);
			return;
		}
		this.descripView.setVisibility(View.GONE);
	}

	/**
	 * Showing the icon also hides the state text and the switch; hiding the icon does not bring
	 * them back.
	 */
	public void setItemIvStateVisible(boolean visible) {
		if (visible) {
			this.stateIcon.setVisibility(View.VISIBLE);
			hideStateAndSwitch();
			return;
		}
		this.stateIcon.setVisibility(View.INVISIBLE);
	}

	public void setItemState(int resId) {
		this.stateView.setText(resId);
	}

	public void setItemState(String text) {
		this.stateView.setText(text);
	}

	public void setItemTitle(int resId) {
		this.titleView.setText(resId);
	}

	public void setItemTitle(String text) {
		this.titleView.setText(text);
	}

	public void setOnItemListener(ItemActionListener listener) {
		this.itemListener = listener;
	}

	/**
	 * State text and switch take turns: true shows the text and hides the switch, false does the
	 * reverse, both with INVISIBLE so their space is kept.
	 */
	public void setShowState(boolean show) {
		if (show) {
			this.stateView.setVisibility(View.VISIBLE);
			this.switchButton.setVisibility(View.INVISIBLE);
			return;
		}
		this.stateView.setVisibility(View.INVISIBLE);
		this.switchButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Inverse of setShowState, so true shows the switch.
	 */
	public void setShowSwitchButton(boolean show) {
		setShowState(!show);
	}

	public void setSwicthBtnEnable(boolean enabled) {
		if (this.switchButton != null) {
			this.switchButton.setEnabled(enabled);
		}
	}

	public void setSwicthButtonChecked(boolean checked) {
		this.switchButton.setChecked(checked);
	}

	public void setTopLayoutMinHeight(int minHeight) {
		this.topLayout.setMinimumHeight(minHeight);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
