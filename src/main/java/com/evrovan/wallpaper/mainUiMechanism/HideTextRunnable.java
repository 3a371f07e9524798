/*
 * Runnable that hides a message text view when run; showMessage posts it with a 2000 ms delay.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.TextView;

class HideTextRunnable implements Runnable {
	final ErjiPagePresenter presenter;
	private final TextView textView;

	HideTextRunnable(ErjiPagePresenter presenter, TextView textView) {
		this.presenter = presenter;
		this.textView = textView;
	}
	
	@Override
	public void run() {
		textView.setVisibility(View.GONE);
	}
}
