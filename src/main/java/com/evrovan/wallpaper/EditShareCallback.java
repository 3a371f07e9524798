package com.evrovan.wallpaper;

/**
 * Callback that forwards the action to EditShareActivity.
 */
class EditShareCallback implements OnActionListener {

    final EditShareActivity activity;

    EditShareCallback(EditShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.sendResult();
    }

}
