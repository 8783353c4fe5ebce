package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.entity.AdData;

import java.util.List;

/** Stand-in for the DU ad SDK's AdRecordManager: records the download offers handed out, to the log. */
public class AdRecordManager {

    private static AdRecordManager instance;

    public static synchronized AdRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdRecordManager();
        }
        return instance;
    }

    public void record(List<AdData> ads) {
        for (AdData ad : ads) {
            LogHelper.d("AdRecordManager", "shown " + ad.id + " " + ad.pkgName);
        }
    }
}
