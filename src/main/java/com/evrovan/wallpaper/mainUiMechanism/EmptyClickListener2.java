/*
 * Click listener whose onClick does nothing; the MainFragment it holds is never read.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
    final MainFragment host;

    EmptyClickListener2(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //点击无效
    }

}
