/*
 * Wraps an AlertDialog around an inflated layout with a title, a content text and two text
 * buttons, and sends button clicks to a DialogCallback set by the caller. The constructor wires
 * both buttons to listeners that read this object's callback and dialog fields when clicked, so
 * whichever callback is set before a click is the one that runs. The AlertDialog is built only on
 * the first show, and the text setters change the views directly, so they work before or after
 * showing.
 */
package com.evrovan.wallpaper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;

public class CustomDialog {
	
	private View contentView;
	private AlertDialog.Builder dialogBuilder;
	DialogCallback callback;
	private Context context;
	private TextView titleView, contentText, leftButton, rightButton;
	AlertDialog dialog;
	
	public CustomDialog(Context context){
		this.context = context;
		// With a null context the application context is used, so the builder and the inflater
		// always get a context.
		if(context == null){
			this.context = WallpaperApplication.getAppContext();
		}
		this.dialogBuilder = new AlertDialog.Builder(this.context);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
				 Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = inflater.inflate(R.layout.lock_settting_end_dialog_layout, null);
		titleView = (TextView) contentView.findViewById(R.id.title);
		contentText = (TextView) contentView.findViewById(R.id.content);
		leftButton = (TextView) contentView.findViewById(R.id.btn_left);
		rightButton = (TextView) contentView.findViewById(R.id.btn_right);
		//设置布局到dialog，需在create前设置
		dialogBuilder.setView(contentView);
		
		leftButton.setOnClickListener(new LeftButtonListener(this));
		rightButton.setOnClickListener(new RightButtonListener(this));
	}
	
	public void show(){
		
		// Builds the AlertDialog on the first call and reuses it on later calls.
		if(this.dialog == null){
			this.dialog = this.dialogBuilder.create();
		}
		this.dialog.show();
	}
	
	public void setTexts(int title, int content, int leftBtnTxt, int rightBtnTxt){
		titleView.setText(title);
		contentText.setText(content);
		// -1 selects the default button text; any other value is used as a string resource id.
		if(leftBtnTxt == -1){
			leftButton.setText(R.string.custom_dialog_default_posi_btn_txt);
		}else{
			leftButton.setText(leftBtnTxt);
		}
		
		if(rightBtnTxt == -1){
			rightButton.setText(R.string.custom_dialog_default_nage_btn_txt);
		}else{
			rightButton.setText(rightBtnTxt);
		}
	}
	
	public void setContent(SpannableStringBuilder ssb){
		contentText.setText(ssb);
	}
	
	public void setCallback(DialogCallback callback){
		this.callback = callback;
	}
	
	public void setButtonStyle(TextStyle type){
		int resId = R.style.custom_dialog_buttom_btn_style_normal;
		switch(type){
		case BOLD:
			resId = R.style.custom_dialog_buttom_btn_style_bold;
			break;
		case ITALIC:
			resId = R.style.custom_dialog_buttom_btn_style_italic;
			break;
		default:
			break;
		}
		// Only the right button is restyled; the left button keeps the appearance set in the
		// layout.
		rightButton.setTextAppearance(this.context, resId);
	}
	
	public void dismiss(){
		// Does nothing before the first show or while the dialog is hidden.
		if(this.dialog != null && this.dialog.isShowing()){
			this.dialog.dismiss();
		}
	}
	
	
}
