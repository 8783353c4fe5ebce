/*
 * Shows short or long toasts from a string or a string resource, always through the application
 * context from App, so callers need no context of their own.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.toast;

import com.example.base.toast.ToastHelper;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.App;

public class ToastUtil {

    public static void showToast(int resId) {
        ToastHelper.show(App.getContext(), App.getContext().getString(resId));
    }

    public static void showToast(String str) {
        ToastHelper.show(App.getContext(), str);
    }

    public static void showLongToast(int resId){
        ToastHelper.showLong(App.getContext(), App.getContext().getString(resId));
    }
}
