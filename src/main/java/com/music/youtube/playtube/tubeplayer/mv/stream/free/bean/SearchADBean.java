/*
 * Marks a search-list entry as an ad: it carries a native ad object and reports ITEM_AD instead of
 * ITEM_VIDEO.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.ad.nativead.NativeAdBase;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;

public class SearchADBean extends SearchItem {
    public NativeAdBase nativeAd;

    @Override
    public PrefsHelper.ItemType getItemType() {
        return PrefsHelper.ItemType.ITEM_AD;
    }
}
