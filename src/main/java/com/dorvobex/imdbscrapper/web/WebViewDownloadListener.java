/*
 * Receives download requests from the owning web view, derives a file name from the request data,
 * and checks the view's listener.
 */
package com.dorvobex.imdbscrapper.web;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewDownloadListener implements DownloadListener {

    public final AdvancedWebView webView;

    public WebViewDownloadListener(final AdvancedWebView view) {
        webView = view;
    }

    @Override
    public void onDownloadStart(final String url,
                                final String userAgent,
                                final String contentDisposition,
                                final String mimetype,
                                final long contentLength) {

        // guessFileName prefers a name from the Content-Disposition header, otherwise falls back
        // to the URL's path, and takes the extension from the MIME type.
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

        if (webView.mListener != null) {
            // Null checks left from the listener's logging
            Intrinsics.checkNotNullParameter("TAG", "tag");
            Intrinsics.checkNotNullParameter("onDownloadRequested: " + url, "msg");
        }

    }
}
