/*
 * Full-screen loading view that can be swiped down to close its activity.
 * SwipeDismissTouchListener watches the root view and calls exitWithResult. That stops image
 * loads, returns result code 1 with both flags false and finishes with a slide-out animation.
 * showText swaps the spinner for a text message.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.ImageLoader;

public class LoadingFragment extends Fragment {
	
    final void exitWithResult() {
		
		// Clears the loader's target view and cancels all loads before the activity is finished.
		ImageLoader.getInstance().setImageView(null);
		
		ImageLoader.getInstance().cancelAll();

		Intent data = new Intent();
		data.putExtra("next_page_loaded", false);
		data.putExtra("wp_previewed", false);
		getActivity().setResult(1, data);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.stay, R.anim.out_from_top);

    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.datu_loading_from_mainpage, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ProgressBar pb = (ProgressBar) getView().findViewById(R.id.pb);
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_indeterminate));
		// 修改进度条宽高
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pb.getLayoutParams();
		// The spinner becomes a square one fifth of the screen width, so a 1080 px wide screen
		// gives 216 px. The cast requires the spinner's parent to be a RelativeLayout.
		params.width = params.height = widthPixels / 5;

		// dismiss by touch swipe
		View view = getView();
		view.setOnTouchListener(new SwipeDismissTouchListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void showText() {
		getView().findViewById(R.id.tv).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.pb).setVisibility(View.INVISIBLE);
	}
	
}
