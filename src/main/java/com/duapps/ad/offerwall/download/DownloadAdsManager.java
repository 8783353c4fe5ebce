/*
 * Fetches one page of download offers for a placement through AdRequestManager, keeps them as
 * DownloadNativeAd wrappers, and tells an AdsListener on the main thread whether ads arrived or
 * failed. Offers whose packages are already installed are dropped on arrival and excluded again
 * whenever they are counted. A local broadcast about cache results removes individual offers. The
 * last response model is kept so hasMore can work out paging. Every access to the ad list locks on
 * the list itself, and release detaches the listener and the receiver.
 */
package com.duapps.ad.offerwall.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.duapps.ad.base.AdDataFilter;
import com.duapps.ad.base.AdRecordManager;
import com.duapps.ad.base.AdRequestManager;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.RequestCallback;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.entity.DownloadNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.internal.utils.Utils;
import com.duapps.ad.stats.StatsReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadAdsManager {
    private List<NativeAd> ads = new ArrayList<NativeAd>();
    private Context context;
    private int placementId;
    private AdModel lastModel;
    private AdsListener callback;
    private boolean responded;
    /**
     * Set by the request callbacks: true from onStart until onSuccess or onFail.
     */
    private boolean loading;
    /**
     * Number of ads asked for per request; 20 unless the four-argument constructor sets it.
     */
    private int count;

    RequestCallback<AdModel> requestCallback = new RequestCallback<AdModel>() {
        @Override
        public void onStart() {
            loading = true;
        }

        @Override
        public void onSuccess(int code, AdModel model) {
            responded = true;
            loading = false;

            // A non-200 code or a null model posts nothing, so the listener gets neither an
            // arrival nor an error for this request.
            if (code == 200 && model != null) {
                // Kept before filtering, so paging still advances even when this page yields no
                // usable ads.
                lastModel = model;
                // Installed apps are removed first, then AdDataFilter may drop more. Example: 20
                // offers with 3 installed leave at most 17.
                List<AdData> list = AdDataFilter.filter(context, filterValid(model.adList));
                synchronized (ads) {
                    // An empty result is reported to stats and to the listener as an error, and
                    // ads is left as loadAds cleared it.
                    if (list.size() <= 0) {
                        StatsReporter.reportNoAds(context, placementId);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onAdsError();
                                }
                            }
                        });
                        return;
                    }
                    ads.clear();
                    for (AdData ad : list) {
                        ads.add(new DownloadNativeAd(context, ad, null, "offerwall"));
                    }
                }

                // Listener calls are posted to the main looper and check callback when they run,
                // so a release before then silences them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            LogHelper.d("DownloadAdsManager2", "Download ads poll data... , size:" + getValidCount());
                            callback.onAdsArrival();
                        }
                    }
                });

            }
        }

        @Override
        public void onFail(int code, String message) {
            // A failed request is always reported to the listener as an error, again on the main
            // thread.
            loading = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdsError();
                    }
                }
            });
        }
    };

    /**
     * Installation is checked per offer at call time. A new list is built and the model's list is
     * not modified.
     */
    private List<AdData> filterValid(List<AdData> ads) {
        List<AdData> list = new ArrayList<AdData>();
        for (AdData ad : ads) {
            if(!Utils.isPackageInstalled(context, ad.pkgName)) {
                list.add(ad);
            }
        }
        return list;
    }

    private BroadcastReceiver cacheResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled. ad_id defaults to -1 and parse_result_type to 0 when
            // the extra is missing.
            if ("action_notify_preparse_cache_result".equals(intent.getAction())) {
                long duId = intent.getLongExtra("ad_id", -1L);
                int cacheState = intent.getIntExtra("parse_result_type", 0);
                synchronized (ads) {
                    if (ads != null && ads.size() > 0) {
                        Iterator<NativeAd> iterator = ads.iterator();
                        while (iterator.hasNext()) {
                            AdData model = (AdData) iterator.next().getRealData();
                            // Every entry whose id matches and whose result is anything other than
                            // 1 is removed through the iterator, which allows removal while
                            // walking the list. Each entry's real data is cast to AdData here.
                            if (model.id == duId && cacheState != 1) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    };
    private Handler mainHandler;

    public DownloadAdsManager(int placementId, Context context, AdsListener callback) {
        this(placementId, context, callback, 20);
    }

    public DownloadAdsManager(int placementId, Context context, AdsListener callback, int count) {
        this.placementId = placementId;
        this.context = context;
        this.callback = callback;
        this.count = count;
        // Listener calls are delivered on the main looper whatever thread constructs the manager.
        this.mainHandler = new Handler(Looper.getMainLooper());
        registerReceiver();
    }

    private void registerReceiver() {
        // A registration failure is swallowed, and the manager then works without cache-result
        // pruning.
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(cacheResultReceiver, new IntentFilter("action_notify_preparse_cache_result"));
        } catch (Exception e) {
        }
    }

    private void unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cacheResultReceiver);
        } catch (Exception e) {
        }
    }

    public int getValidCount() {
        // Recomputed on each call rather than stored, so an offer installed after loading stops
        // counting. Example: 5 ads with one now installed give 4.
        int count = 0;
        synchronized (ads) {
            for (NativeAd ad : ads) {
                AdData adData = ((DownloadNativeAd) ad).getAdData();
                String pkg = adData.pkgName;
                if (!Utils.isPackageInstalled(context, pkg)) {
                    count++;
                }
            }
        }
        return count;
    }

    public void loadAds(int requestType) {
        responded = false;
        // Old ads are dropped before the request; each request asks for count ads.
        synchronized (ads) {
            // Callers see an empty list until the new response arrives.
            ads.clear();
        }
        AdRequestManager.getInstance(context.getApplicationContext()).requestAds(placementId, requestType, requestCallback, count);
    }

    public boolean isLoading() {
        return loading;
    }

    public List<NativeAd> takeValidAds() {
        // Returns a new list of every entry whose real data is non-null. ads itself is not
        // emptied, and installation is not rechecked here.
        List<NativeAd> validAds = new ArrayList<NativeAd>();
        synchronized (ads) {
            List<AdData> dlAdsList = new ArrayList<AdData>();
            for (NativeAd ad : ads) {
                AdData adData = (AdData) ad.getRealData();
                if (adData != null && adData.type == 2) {
                    dlAdsList.add(adData);
                }
                if (adData != null) {
                    validAds.add(ad);
                }
            }

            if (dlAdsList.size() > 0) {
                // Type-2 entries are handed to AdRecordManager as one batch on every call.
                AdRecordManager.getInstance(context).record(dlAdsList);
            }
            return validAds;
        }
    }

    // Whether the last loaded page is not yet the final one.
    public boolean hasMore() {
        if (lastModel != null) {
            // A zero or negative total counts as 1, and a zero page size counts as 1. Example:
            // totalCount 45 and pageSize 20 give 2 full pages plus 1 partial, so 3. pageNo 2 gives
            // next page 3 and true; pageNo 3 gives 4 and false.
            int totalCount = lastModel.totalCount > 0 ? lastModel.totalCount : 1;
            int countPerPage = lastModel.pageSize == 0 ? 1 : lastModel.pageSize;
            int totalPage = (totalCount / countPerPage) + (totalCount % countPerPage == 0 ? 0 : 1);
            int nextPage = lastModel.pageNo + 1;
            return nextPage <= totalPage;
        }
        // Before any successful response, more pages are assumed.
        return true;
    }

    public void release() {
        // The callback is nulled first so runnables already posted find no listener.
        callback = null;
        synchronized (ads) {
            ads.clear();
        }
        unregisterReceiver();
    }
}
