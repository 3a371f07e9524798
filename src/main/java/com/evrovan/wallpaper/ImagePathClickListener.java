/*
 * Opens the image path chooser on click. It sends pingback 111, then builds an alert dialog that
 * lists paths. The OK button goes to ImagePathOkListener and the cancel button to
 * ImagePathCancelListener.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.evrovan.wallpaper.util.Pingback;

/**
 * OnClickListener for image path item
 */
class ImagePathClickListener implements View.OnClickListener {
    final WpSettingActivity activity;

    ImagePathClickListener(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Pingback.getInstance().send(111);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.image_path_dialog_title);
        builder.setPositiveButton(R.string.image_path_dialog_btn_ok, new ImagePathOkListener(this));
        builder.setNegativeButton(R.string.image_path_dialog_btn_cancel, new ImagePathCancelListener(this));
        View dialogView = activity.getLayoutInflater().inflate(R.layout.file_chooser_dialog_layout, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_view);
        // Each click builds a new FileChooserAdapter from activity.buildPathList and stores it in
        // pathProvider, so the activity always holds the adapter of the dialog now shown.
        activity.pathProvider = new FileChooserAdapter(activity, activity.buildPathList(activity));
        listView.setAdapter(activity.pathProvider);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
