package com.duapps.ad;

/** Stand-in for the DU ad SDK's DuClickCallback: before and after a click is handled. */
public interface DuClickCallback {
    void onPreClick();

    void onFinish();
}
