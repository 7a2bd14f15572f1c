package com.dorvobex.imdbscrapper.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import listeners.WebPageListener;

/**
 * The scraper's web view: it installs AdvancedWebViewClient and WebViewDownloadListener, keeps a
 * client set with setWebViewClient as the custom client they forward to, tells its listener of
 * finished pages, and keeps link loads to the permitted host names (all hosts while none is given).
 */
public class AdvancedWebView extends WebView {
    public WebViewClient mCustomWebViewClient;
    public WebPageListener mListener;
    public WeakReference<Activity> mActivity;
    /** The last URL a page finished loading for ("" before the first). */
    public String urlFinished = "";
    /** The host names links may load in this view; empty: every host. */
    public final List<String> permittedHostnames = new ArrayList<>();
    private boolean lastError;

    public AdvancedWebView(Context context) {
        super(context);
        if (context instanceof Activity) {
            mActivity = new WeakReference<>((Activity) context);
        }
        super.setWebViewClient(new AdvancedWebViewClient(this));
        setDownloadListener(new WebViewDownloadListener(this));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mCustomWebViewClient = client;
    }

    @Override
    public void loadUrl(String url) {
        // A new load starts without the previous page's error.
        lastError = false;
        super.loadUrl(url);
    }

    /** Marks the page being loaded as failed (AdvancedWebViewClient.onReceivedError). */
    public void setLastError() {
        lastError = true;
    }

    public boolean hasError() {
        return lastError;
    }

    /** True when no host names are given, or the URL has no host or one of them (or under one of them). */
    public boolean isPermittedUrl(String url) {
        if (permittedHostnames.isEmpty()) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            // tel:, mailto: and the like go on to the client's scheme handling.
            return true;
        }
        for (String permitted : permittedHostnames) {
            if (host.equalsIgnoreCase(permitted) || host.toLowerCase().endsWith("." + permitted.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
