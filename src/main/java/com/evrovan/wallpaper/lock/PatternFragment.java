package com.evrovan.wallpaper.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.R;

/**
 * Pattern pad of SetOrVerifyPatternActivity. TYPE_FUNCTION 0 checks a drawing against KEY_PWD and
 * ends with result 1; 1 takes a new pattern of at least 4 dots, drawn twice, and ends with result 3
 * and the pattern under KEY_PWD.
 */
public class PatternFragment extends Fragment {
	private PatternView patternView;
	private int functionType;
	// Verify: the saved pattern. Set: the first drawing, until it is confirmed.
	private String password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		functionType = getArguments().getInt("TYPE_FUNCTION");
		password = getArguments().getString("KEY_PWD");
		patternView = new PatternView(getActivity());
		patternView.setListener((PatternStateListener) getActivity());
		showInfo(functionType == 0 ? R.string.pattern_verify : R.string.pattern_draw);
		return patternView;
	}

	private void showInfo(int resId) {
		((PatternCallback) getActivity()).showInfo(getString(resId));
	}

	private void finishWith(int resultCode, Intent data) {
		getActivity().setResult(resultCode, data);
		getActivity().finish();
	}

	void onPatternCompleted() {
		String drawn = patternView.getPattern();
		if (functionType == 0) {
			if (drawn.equals(password)) {
				finishWith(1, null);
			} else {
				patternView.clearPattern();
				showInfo(R.string.pattern_wrong);
			}
		} else if (drawn.length() < 4) {
			patternView.clearPattern();
			showInfo(R.string.pattern_too_short);
		} else if (password == null) {
			password = drawn;
			patternView.clearPattern();
			showInfo(R.string.pattern_confirm);
			((PatternCallback) getActivity()).showMask();
		} else if (drawn.equals(password)) {
			Intent data = new Intent();
			data.putExtra("KEY_PWD", drawn);
			finishWith(3, data);
		} else {
			reset();
			showInfo(R.string.pattern_mismatch);
		}
	}

	/**
	 * Set mode: drops the first drawing, so the next drag starts a new pattern.
	 */
	void reset() {
		password = null;
		patternView.clearPattern();
		showInfo(R.string.pattern_draw);
		((PatternCallback) getActivity()).hideMask();
		((PatternStateListener) getActivity()).onResetPattern();
	}
}
