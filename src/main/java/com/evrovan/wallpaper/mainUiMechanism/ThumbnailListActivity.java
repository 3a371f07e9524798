/*
 * Hosts one thumbnail fragment inside the fl container, chosen by the launching intent's "type"
 * extra, and wires the back bar plus a slide transition for leaving.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.evrovan.wallpaper.R;

public class ThumbnailListActivity extends FragmentActivity {
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super so that the finishing activity slides out to the right.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thumbnail_list);
	
		Bundle extras = getIntent().getExtras();

		// Requires the intent to carry extras with a non-null "type"; an unrecognized value adds
		// no fragment, though the back bar is still wired.
		String type = extras.getString("type");

		if (type.equals("TYPE_DAILY")) {
			ThumbnailFragment2 fragment2 = new ThumbnailFragment2();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fl, fragment2, "TYPE_DAILY");
			ft.commit();
		} else if (type.equals("TYPE_HOT")) {
			HotFragment hotFragment = new HotFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fl, hotFragment, "TYPE_HOT");
			ft.commit();
		} else if (type.equals("TYPE_RECOMMENDED")) {
			ThumbnailFragment fragment = new ThumbnailFragment();
			// Only the recommended fragment receives arguments, which hold every mapping from the
			// intent extras.
			Bundle bundle = new Bundle();
			bundle.putAll(getIntent().getExtras());
			fragment.setArguments(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fl, fragment, "TYPE_RECOMMENDED");
			ft.commit();
		}
		
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(new BackButtonClickListener(this));
	}
}
