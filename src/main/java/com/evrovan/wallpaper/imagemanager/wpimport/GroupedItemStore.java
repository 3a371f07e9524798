package com.evrovan.wallpaper.imagemanager.wpimport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data-store of a table-like structure. The stored items are saved in a
 * "bucket"(also can be named tag, section and so on). You can get the items
 * that saved in a "bucket".
 * <p>
 * The stored items should be added by {@link GroupedItemStore#addItem(Object, String)}
 * method and removed by {@link GroupedItemStore#removeItem(Object, String)} method.
 * An item that is already stored is not added to the store again. A "match" is
 * defined by: {@code o1.equals(o2)}.
 * </p>
 *
 */
public abstract class GroupedItemStore {

    /**
     * items holds each stored item once. itemsByKey maps a bucket key to that bucket's own list.
     */
    protected final ArrayList items = new ArrayList();
    protected final HashMap itemsByKey = new HashMap();

    public void addItem(Object item, String key) {
        if (item == null) {
            throw new IllegalArgumentException("The item is null.");
        }

        synchronized (items) {
            // The duplicate check covers the flat list. The bucket list below is checked the same
            // way.
            if (!items.contains(item)) {
                items.add(item);
            }
        }

        // The two locks are taken one after another, so other threads can see the flat list
        // updated before the bucket.
        synchronized (itemsByKey) {
            List list = (List) itemsByKey.get(key);
            if (list != null) {
                if (!list.contains(item)) {
                    list.add(item);
                }
            } else {
                List newList = new ArrayList();
                newList.add(item);
                // HashMap accepts a null key, so a null bucket is stored like any other.
                itemsByKey.put(key, newList);
            }
        }
    }

    /**
     * Clear all the stored items. Keep the store as the fresh-new empty state.
     */
    public void clearAll() {
        synchronized (items) {
            items.clear();
        }
        synchronized (itemsByKey) {
            itemsByKey.clear();
        }
    }

    /**
     * Remove target item.
     * 
     * @param item the target.
     * @param key the bucket of the target.
     */
    public void removeItem(Object item, String key) {
        if (item == null) {
            throw new IllegalArgumentException("The item is null.");
        }

        synchronized (items) {
            int pos = items.indexOf(item);
            if (pos != -1) {
                // Removes only the first match.
                items.remove(pos);
            }
        }

        synchronized (itemsByKey) {
            List list = (List) itemsByKey.get(key);
            if (list != null) {
                // Removes one occurrence. An emptied bucket list stays in the map.
                list.remove(item);
            }
        }
    }

    /**
     * Get the size of items store.
     * 
     * @return The size of store.
     */
    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * Get the items saved in a "bucket".
     * 
     * @return the stored items.
     */
    public Map getItemsByKey() {
        // Returns the live map, not a copy. Callers touching it must synchronize on it themselves.
        return itemsByKey;
    }

}
