/*
 * Lets an ad sit in a list of video items: it is a VideoBean.items that carries a native ad and
 * reports ITEM_AD.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.bean;

import com.example.ad.nativead.NativeAdBase;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;

public class VideoADBean extends VideoBean.items {
    public NativeAdBase nativeAd;

    @Override
    public PrefsHelper.ItemType getItemType() {
        return PrefsHelper.ItemType.ITEM_AD;
    }
}
