/*
 * Handles a click on one file-chooser row, keeping at most one item selected.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.imagemanager.ImageItem;

class FileChooserItemClickListener implements android.view.View.OnClickListener {

    private final int position; 
    final FileChooserAdapter adapter;

    FileChooserItemClickListener(FileChooserAdapter adapter, int i) {
        super();
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) 
    {
        // A click on an already selected row changes nothing but still redraws. A new selection
        // clears every other item and sets the activity's moving flag.
        if (!((ImageItem)adapter.data.get(position)).selected)
        {
            ((ImageItem)adapter.data.get(position)).selected = true;
            for(int i = 0; i < adapter.data.size(); i++)
                if(i != position)
                    ((ImageItem)adapter.data.get(i)).selected = false;

            adapter.activity.moving = true;
            
        }
        adapter.notifyDataSetChanged();
    }
}
