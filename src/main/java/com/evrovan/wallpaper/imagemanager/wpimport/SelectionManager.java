/*
 * Extends GroupedItemStore with the grid positions of selected items. select and deselect update
 * both the stored WallpaperInfo items and a list of positions kept in the order they were chosen.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import com.evrovan.wallpaper.db.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectionManager extends GroupedItemStore {

    /**
     * Boxed Integer positions in selection order, without duplicates.
     */
    private final ArrayList selectedPositions = new ArrayList();
    private final ImportSelectionSet selectionTracker = new ImportSelectionSet();

    public WallpaperInfo getItemAt(int position) {
        WallpaperInfo item = null;
        synchronized (items) {
            // Out-of-range positions, including negative ones, give null instead of throwing.
            if (position < items.size() && position > -1) {
                item = (WallpaperInfo) items.get(position);
            }
        }
        return item;
    }

    public void clearSelectedPositions() {
        synchronized (selectedPositions) {
            selectedPositions.clear();
        }
    }

    public void select(WallpaperInfo img, int position, String key) {
        addItem(img, key);
        synchronized (selectedPositions) {
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        }
    }

    public boolean isSelected(WallpaperInfo img) {
        boolean isSelected = false;
        if (img != null) {
            synchronized (items) {
                isSelected = items.indexOf(img) != -1;
            }
        }
        return isSelected;
    }

    public void deselect(WallpaperInfo img, int position, String key) {
        removeItem(img, key);
        synchronized (selectedPositions) {
            int pos = selectedPositions.indexOf(position);
            if (pos != -1) {
                selectedPositions.remove(pos);
            }
        }
    }

    public int getLastSelectedPosition() {
        // Returns 0 when nothing is selected, otherwise the most recent position still selected:
        // selecting 3 then 7 gives 7, and after deselecting 7 it gives 3.
        return selectedPositions.size() == 0 ? 0 : (Integer) selectedPositions.get(selectedPositions.size() - 1);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List getItems() {
        return items;
    }
}
