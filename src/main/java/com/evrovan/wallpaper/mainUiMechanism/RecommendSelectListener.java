/*
 * Callback that passes a chosen recommendation's group id and title.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface RecommendSelectListener {

    void onSelected(String groupId, String title);

}
