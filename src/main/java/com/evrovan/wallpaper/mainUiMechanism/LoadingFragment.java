package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.DatuLoader;

/**
 * Loading screen that the user can dismiss with a downward swipe.
 */
public class LoadingFragment extends Fragment {
	
    /**
     * Clears the loader's view and cancels its work before finishing. Result code 1 carries both
     * flags as false.
     */
    final void exitWithResult() {
		
		DatuLoader.getInstance().setImageView((DatuImageView) null);
		
		DatuLoader.getInstance().cancelAll();

		Intent data = new Intent();
		data.putExtra("next_page_loaded", false);
		data.putExtra("wp_previewed", false);
		c().setResult(1, data);
		c().finish();
		c().overridePendingTransition(R.anim.stay, R.anim.out_from_top);

    }
    
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(c(), R.layout.datu_loading_from_mainpage, null);
		return view;
	}

	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);

		ProgressBar pb = (ProgressBar) f().findViewById(R.id.pb);
		pb.setIndeterminateDrawable(d().getDrawable(R.drawable.progressbar_indeterminate));
		// 修改进度条宽高
		int widthPixels = d().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pb.getLayoutParams();
		// The progress bar is a square one fifth of the screen width, e.g. 1080 px gives 216 px.
		// The layout params must be RelativeLayout ones, or the cast fails.
		params.width = params.height = widthPixels / 5;

		// dismiss by touch swipe
		View view = f();
		view.setOnTouchListener(new SwipeDismissTouchListener(this));
	}

	@Override
	public void k() {
		super.k();
	}

	/**
	 * INVISIBLE keeps the bar's space, so the text appears without the layout shifting.
	 */
	public void showText() {
		f().findViewById(R.id.tv).setVisibility(View.VISIBLE);
		f().findViewById(R.id.pb).setVisibility(View.INVISIBLE);
	}
	
}
