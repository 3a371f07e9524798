/*
 * Builds three AlertDialogs: a quit confirmation, an update prompt and a shortcut prompt. The quit
 * and shortcut dialogs take their button listeners from the caller, while the update dialog
 * attaches its own. Each method returns the created dialog without showing it.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.loader.UpdateManager;
import com.evrovan.wallpaper.model.VersionInfo;

public class DialogFactory {
	
	public static Dialog createQuitDialog(Context context, 
			DialogInterface.OnClickListener exitListener, 
			DialogInterface.OnClickListener cancelListener) {
		
		return new AlertDialog.Builder(context)
			.setTitle(R.string.quit_alert)
			.setMessage(R.string.quit_ask)
			.setPositiveButton(R.string.ok, exitListener)
			.setNegativeButton(R.string.cancel, cancelListener)
			.create();
	}
	
	/**
	 * versionInfo must be non-null. Each of its four texts is used when non-null and non-empty,
	 * otherwise a string resource replaces it. For example, an empty message becomes query_update
	 * formatted with the APK version from UpdateManager. The positive button gets an
	 * ExportClickListener bound to the context, and the negative button an EmptyClickListener.
	 */
	public static Dialog createUpdateDialog(Context context, 
			VersionInfo versionInfo) {

    	String message,title,cancel,ok;
    	
		if(versionInfo.message != null && !"".equals(versionInfo.message)){
			message = versionInfo.message;
		}else{
			message = UpdateManager.getInstance().getApkVersion();
			message = context.getString(R.string.query_update, message);
		}
		if(versionInfo.title != null && !"".equals(versionInfo.title)){
			title = versionInfo.title;
		}else {
			title = context.getString(R.string.update_title);
		}
		if(versionInfo.cancelText != null && !"".equals(versionInfo.cancelText)){
			cancel = versionInfo.cancelText;
		}else{
			cancel = context.getString(R.string.cancel);
		}
		if(versionInfo.okText != null && !"".equals(versionInfo.okText)){
			ok = versionInfo.okText;
		}else{
			ok = context.getString(R.string.ok);
		}
		Dialog dialog =  new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(ok, new ExportClickListener(context))
			.setNegativeButton(cancel, new EmptyClickListener())
			.create();
		return dialog;
	}
	
	public static Dialog createShortcutDialog(Context context,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
				
		Dialog dialog = new AlertDialog.Builder(context)
			.setTitle(R.string.query_create_shortcut_title)
			.setMessage(R.string.query_create_shortcut)
			.setPositiveButton(R.string.ok, listener)
			.setNegativeButton(R.string.cancel, listener2)
			.create();
		
		// Not cancelable, so the back key and outside touches leave it open; the user has to press
		// one of the two buttons.
		dialog.setCancelable(false);
		
		return dialog;
	}
}
