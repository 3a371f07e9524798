/*
 * Maps a list type code to a new ListDataSource: 0 DailyBoutiqueAdapter, 1 NoSwipePager, 2
 * EnabledFragment, 3 MultipleAdapterItem, 4 ThumbnailListAdapter. Each call builds a new instance,
 * so two lists never share state such as click timing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class ListItemDelegateFactory {
    private static ListDataSource newDefaultAdapter() {
        return new ThumbnailListAdapter();
    }

    public static ListDataSource createAdapter(int type) {
        ListDataSource adapter = null;
        switch (type) {
            case 0:
                adapter = newDailyAdapter();
                break;
            case 1:
                adapter = newNoSwipePager();
                break;
            case 2:
                adapter = newEnabledFragment();
                break;
            case 3:
                adapter = newMultipleAdapterItem();
                break;
            case 4:
                adapter = newDefaultAdapter();
                break;
        }
        // Any code outside 0 to 4 returns null, so callers must check the result.
        return adapter;
    }

    private static ListDataSource newNoSwipePager() {
        return new NoSwipePager();
    }

    private static ListDataSource newDailyAdapter() {
        return new DailyBoutiqueAdapter();
    }

    private static ListDataSource newEnabledFragment() {
        return new EnabledFragment();
    }

    private static ListDataSource newMultipleAdapterItem() {
        return new MultipleAdapterItem();
    }
}
