package com.duapps.ad.base;

/** Stand-in for the DU ad SDK's RequestCallback: how a request answers, from any thread. */
public interface RequestCallback<T> {

    void onStart();

    void onSuccess(int code, T result);

    void onFail(int code, String message);
}
