package com.melrivel.putonghua.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the bundled and backend pages: scripts on, links stay in the view, and a listener
 * hears when a page has finished loading.
 */
public class PageWebView extends WebView {

    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }

    private OnPageFinishedListener onPageFinishedListener;

    @SuppressLint("SetJavaScriptEnabled")
    public PageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished(url);
                }
            }
        });
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }
}
