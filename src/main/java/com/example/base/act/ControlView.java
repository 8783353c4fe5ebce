/*
 * Overlays a content area with one of three states: loading, empty or error. Each show method
 * makes the whole view visible, shows its own sublayout and hides the others. Getters and setters
 * let callers restyle the texts and images. The error title and drawable are kept in fields so
 * that every showError reapplies the last values set. Hiding the view by any other visibility also
 * hides the loading layout.
 */
package com.example.base.act;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ControlView extends FrameLayout {


    private ViewGroup loadingLayout;
    private GifImageView loadingIv;
    private TextView loadingTitleTv;

    private ViewGroup emptyLayout;
    private ImageView emptyIv;
    private TextView emptyTitleTv, emptySubTitleTv;

    private ViewGroup errorLayout;
    private ImageView errorIv;
    private TextView errorTitleTv, errorRetryButtonTv;

    /**
     * These defaults come from resources in initViews, and setErrorDrawable and setErrorTitle
     * overwrite them, so custom values persist across later showError calls.
     */
    private int errorDrawable;
    private String errorTitle;

    public ControlView(Context context) {
        super(context);
        initViews();
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root makes the three state layouts direct children of this
        // frame.
        LayoutInflater.from(getContext()).inflate(R.layout.base_layout_control, this);
        loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        emptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
        errorLayout = (ViewGroup) findViewById(R.id.error_layout);

        loadingIv = (GifImageView) findViewById(R.id.m_layout_load_title_iv);
        loadingTitleTv = (TextView) findViewById(R.id.m_layout_load_title_tv);

        emptyIv = (ImageView) findViewById(R.id.m_layout_empty_iv);
        emptyTitleTv = (TextView) findViewById(R.id.m_layout_empty_title_tv);
        emptySubTitleTv = (TextView) findViewById(R.id.m_layout_empty_subtitle_tv);

        errorIv = (ImageView) findViewById(R.id.m_layout_error_iv);
        errorTitleTv = (TextView) findViewById(R.id.m_layout_error_title_iv);
        errorRetryButtonTv = (TextView) findViewById(R.id.m_layout_error_subtitle_tv);

        errorDrawable = R.drawable.base_error;
        errorTitle = getResources().getString(R.string.base_error_msg);
        try {
            // In the GIF library, a loop count of 0 means the animation repeats forever; if
            // loading fails, the stack trace is only printed and the loading image stays empty.
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.base_loading);
            gifFromResource.setLoopCount(0);
            loadingIv.setImageDrawable(gifFromResource);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void showLoading() {
        this.setVisibility(VISIBLE);
        this.loadingLayout.setVisibility(VISIBLE);
        hideEmpty();
        hideError();
    }

    /**
     * The retry listener is attached to the whole error layout, not just the retry text, so a tap
     * anywhere on it retries; passing null removes the click handling.
     */
    public void showError(OnClickListener retryListener) {
        this.setVisibility(VISIBLE);
        hideLoading();
        hideEmpty();
        this.errorLayout.setVisibility(VISIBLE);
        this.errorTitleTv.setText(errorTitle);
        this.errorIv.setImageResource(errorDrawable);
        this.errorLayout.setOnClickListener(retryListener);
    }

    public void hideLoading() {
        this.loadingLayout.setVisibility(GONE);
    }

    /**
     * The error layout is hidden directly here, which has the same effect as calling hideError.
     */
    public void showEmpty() {
        this.setVisibility(VISIBLE);
        hideLoading();
        this.errorLayout.setVisibility(GONE);
        this.emptyLayout.setVisibility(VISIBLE);
    }

    public void hideEmpty() {
        this.emptyLayout.setVisibility(GONE);
    }

    public void hideError() {
        this.errorLayout.setVisibility(GONE);
    }

    public TextView getEmptySubTitleTv() {
        return emptySubTitleTv;
    }

    public TextView getEmptyTitleTv() {
        return emptyTitleTv;
    }

    public ImageView getErrorIv() {
        return errorIv;
    }

    public TextView getErrorRetryButtonTv() {
        return errorRetryButtonTv;
    }

    public TextView getErrorTitleTv() {
        return errorTitleTv;
    }

    public GifImageView getLoadingIv() {
        return loadingIv;
    }

    public TextView getLoadingTitleTv() {
        return loadingTitleTv;
    }


    public void setEmptyDrawable(int drawable) {
        emptyIv.setImageResource(drawable);
    }

    public void setEmptyTitle(String title) {
        emptyTitleTv.setText(title);
    }

    public void setErrorDrawable(int errorDrawable) {
        this.errorDrawable = errorDrawable;
        this.errorIv.setImageResource(errorDrawable);
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
        this.errorTitleTv.setText(errorTitle);
    }

    /**
     * A null or empty string leaves the retry text and its visibility exactly as they were.
     */
    public void setRetry(String s) {
        if (!TextUtils.isEmpty(s)) {
            errorRetryButtonTv.setVisibility(VISIBLE);
            errorRetryButtonTv.setText(s);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            hideLoading();
        }
        super.setVisibility(visibility);
    }
}
