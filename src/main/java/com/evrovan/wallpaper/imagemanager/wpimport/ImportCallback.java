/*
 * Receives a loaded list or map along with its priority and update stamp.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import java.util.List;
import java.util.Map;

public interface ImportCallback {

    void onListLoaded(List result, int priority, int updateStamp);

    void onMapLoaded(Map result, int priority, int updateStamp);
}
