/*
 * Builds a centered button labelled with the current skin name, read from the activity's
 * presenter, or a default string when that is null. The label is reread whenever the activity
 * forwards a result or a pattern reset. A tap opens SkinListActivity for a result through the
 * activity.
 */
package com.evrovan.wallpaper.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SkinListActivity;

/**
 * Skin strip of SetOrVerifyPatternActivity: names the current skin and opens the skin list under
 * request 100, which the activity hands back here.
 */
public class SkinFragment extends Fragment implements View.OnClickListener {
	private Button button;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		button = new Button(getActivity());
		button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		button.setBackgroundResource(R.drawable.root_button);
		button.setTextColor(getResources().getColor(R.color.root_title_text));
		button.setOnClickListener(this);
		showSkinName();
		return button;
	}

	private void showSkinName() {
		// The host must be SetOrVerifyPatternActivity, or this cast throws ClassCastException.
		String name = ((SetOrVerifyPatternActivity) getActivity()).getPresenter().getSkinName();
		button.setText(getString(R.string.pattern_skin_change,
				name == null ? getString(R.string.pattern_skin_default) : name));
	}

	@Override
	public void onClick(View v) {
		// Started from the activity rather than the fragment, so request code 100 reaches the
		// activity's onActivityResult unchanged.
		getActivity().startActivityForResult(new Intent(getActivity(), SkinListActivity.class), 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes whatever the request or result code, so any result the activity forwards
		// rereads the name.
		showSkinName();
	}

	void onResetPattern() {
		showSkinName();
	}
}
