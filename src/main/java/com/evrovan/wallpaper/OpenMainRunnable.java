/*
 * Opens the main screen from whichever activity is current and finishes that activity; it does
 * nothing if none is current.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;

class OpenMainRunnable implements Runnable{

	@Override
	public void run(){
		final Activity current=CurrentActivityHolder.getCurrent();
		if(current!=null){
			current.startActivity(new Intent(current,MainActivity1_4.class));
			current.finish();
		}
		
	}

}
