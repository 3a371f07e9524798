/*
 * Dialog button listener whose onClick does nothing with the click.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
