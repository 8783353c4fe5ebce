/*
 * Runs callback.onStart on the calling thread, then builds the page on a pool thread, so onSuccess
 * or onFail (code 404) arrive off the main thread.
 */
package com.duapps.ad.base;

import android.content.Context;
import android.os.AsyncTask;

import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;

import org.json.JSONArray;
import org.json.JSONObject;

import replacement.AdInventory;

/**
 * Stand-in for the DU ad SDK's AdRequestManager: answers the offer-wall list that the ad inventory
 * holds for a placement, a page at a time, off the main thread; a placement with none fails.
 */
public class AdRequestManager {

    private static AdRequestManager instance;

    public static synchronized AdRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    public void requestAds(final int placementId, final int pageNo, final RequestCallback<AdModel> callback,
                           final int pageSize) {
        callback.onStart();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                JSONObject lists = AdInventory.section("offerwall");
                JSONArray list = lists == null ? null : lists.optJSONArray(String.valueOf(placementId));
                if (list == null || list.length() == 0) {
                    callback.onFail(404, "no offers for placement " + placementId);
                    return null;
                }
                AdModel model = new AdModel();
                model.pageNo = pageNo;
                model.pageSize = pageSize;
                model.totalCount = list.length();
                for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, list.length()); i++) {
                    JSONObject ad = list.optJSONObject(i);
                    model.adList.add(new AdData(ad.optLong("id"), ad.optString("package"), ad.optInt("type")));
                }
                callback.onSuccess(200, model);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
