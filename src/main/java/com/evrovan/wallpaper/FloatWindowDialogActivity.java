/*
 * Shows a dialog-style screen with two buttons. It reuses a shared layout and fills the title,
 * message and both buttons with the float-window texts. Each button's click goes to its own
 * listener object that receives this activity, not to the activity's onClick.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FloatWindowDialogActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private TextView contentView;
	private TextView leftButton;
	private TextView rightButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_settting_end_dialog_layout);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.dialog_float_all_title);
		contentView = (TextView) findViewById(R.id.content);
		contentView.setText(R.string.dialog_float_all_content);
		leftButton = (TextView) findViewById(R.id.btn_left);
		leftButton.setText(R.string.dialog_float_all_left_btn);
		rightButton = (TextView) findViewById(R.id.btn_right);
		rightButton.setText(R.string.dialog_float_all_right_btn);

		// The content text is set to black and the right button is made bold, replacing whatever
		// the shared layout sets for them.
		contentView.setTextColor(Color.BLACK);
		rightButton.setTypeface(Typeface.DEFAULT_BOLD);

		leftButton.setOnClickListener(new FloatWindowLeftClickListener(this));

		rightButton.setOnClickListener(new FloatWindowRightClickListener(this));
	}

	@Override
	public void onClick(View v) {

	}
}
