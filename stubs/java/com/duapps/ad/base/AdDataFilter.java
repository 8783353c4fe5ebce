package com.duapps.ad.base;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.entity.AdData;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the DU ad SDK's AdDataFilter: keeps the offers that name a package to install. */
public class AdDataFilter {

    public static List<AdData> filter(Context context, List<AdData> ads) {
        List<AdData> kept = new ArrayList<AdData>();
        for (AdData ad : ads) {
            if (!TextUtils.isEmpty(ad.pkgName)) {
                kept.add(ad);
            }
        }
        return kept;
    }
}
