/*
 * Routes web view callbacks for an AdvancedWebView. Most callbacks go to the view's optional
 * custom WebViewClient when one is set, and fall back to the platform default otherwise. Page
 * start, finish and error events also consult the view's listener and error state. onPageFinished
 * keeps the last finished URL in the view's urlFinished field so that repeats are dropped. Link
 * navigation passes through a fixed chain: the view's permission check, then the custom client,
 * then a mapping from scheme to an external-app intent, and finally a load inside the view.
 */
package com.dorvobex.imdbscrapper.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import listeners.WebPageListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdvancedWebViewClient extends WebViewClient {
    /**
     * Owning view, never reassigned. Every callback reads its mCustomWebViewClient, mListener,
     * urlFinished, error state or activity reference.
     */
    public final AdvancedWebView webView;

    public AdvancedWebViewClient(final AdvancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // A set custom client fully replaces the default, so super is not also called; each plain
        // forwarding callback below follows the same either-or pattern.
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A repeat finish for the URL that finished last is dropped, so loading A, A, B notifies
        // the listener and custom client for A once and then for B.
        if (!webView.urlFinished.equals(url)) {

            // When hasError reports an error, the listener is not told the page finished, but the
            // custom client below still is.
            if (!webView.hasError()) {
                if (webView.mListener != null) {
                    ((WebPageListener) webView.mListener).onPageFinished(url);
                }
            }
            if (webView.mCustomWebViewClient != null) {
                webView.mCustomWebViewClient.onPageFinished(view, url);
            }
        }
        // Set even for a repeat, so the next finish is always compared against the latest finished
        // URL.
        webView.urlFinished = url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the custom client receives the start event, and without one there is no super
        // fallback.
        if (!webView.hasError()) {
            if (webView.mListener != null) {
                // Null checks left from the listener's logging
                Intrinsics.checkNotNullParameter("TAG", "tag");
                Intrinsics.checkNotNullParameter("onPageStarted: ", "msg");
            }
        }
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onReceivedClientCertRequest(view, request);
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Records the error on the view before anyone is notified; in this class it is the only
        // place that sets error state.
        webView.setLastError();
        if (webView.mListener != null) {
            // Null checks left from the listener's logging
            Intrinsics.checkNotNullParameter("TAG", "tag");
            Intrinsics.checkNotNullParameter("onPageError: " + errorCode, "msg");
        }
        // There is no super fallback, so without a custom client the error goes no further than
        // what the view recorded.
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler,
                                          String host,
                                          String realm) {

        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }


    @Override
    public void onReceivedLoginRequest(WebView view,
                                       String realm,
                                       String account,
                                       String args) {
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler,
                                   SslError e) {
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onReceivedSslError(view, handler, e);
        } else {
            // The platform default cancels the load on an SSL error, so a page with a certificate
            // problem fails unless a custom client proceeds.
            super.onReceivedSslError(view, handler, e);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (webView.mCustomWebViewClient != null) {
            webView.mCustomWebViewClient.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      final WebResourceRequest request) {
        if (webView.mCustomWebViewClient != null) {
            // A null result from either path lets the web view fetch the resource itself, while a
            // non-null response is used in its place.
            return webView.mCustomWebViewClient.shouldInterceptRequest(view, request);
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      final String url) {
        if (webView.mCustomWebViewClient != null) {
            return webView.mCustomWebViewClient.shouldInterceptRequest(view, url);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (webView.mCustomWebViewClient != null) {
            return webView.mCustomWebViewClient.shouldOverrideKeyEvent(view, event);
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // A refused URL is consumed by returning true, so the web view does not load it and no
        // later step sees it.
        if (!webView.isPermittedUrl(url)) {
            if (webView.mListener != null) {
                // Null checks left from the listener's logging
                Intrinsics.checkNotNullParameter("TAG", "tag");
                Intrinsics.checkNotNullParameter("onExternalPageRequest: " + url, "msg");
            }
            return true;
        }

        if (webView.mCustomWebViewClient != null) {
            // The custom client can claim a URL by returning true; false does not end the
            // decision, and the URL continues to the scheme mapping below.
            if (webView.mCustomWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }

        final Uri uri = Uri.parse(url);
        final Intent intent = this.handleUri(uri);

        // A non-null intent means the link belongs to an external app: tel:555 becomes an
        // ACTION_DIAL intent, while https yields null and falls through to the in-view load.
        if (intent != null) {
            // Starting an activity from a context that is not an activity, such as the view's
            // context used below, requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (webView.mActivity == null || webView.mActivity.get() == null) {
                    webView.getContext().startActivity(intent);
                } else {
                    webView.mActivity.get().startActivity(intent);
                }
            } catch (final ActivityNotFoundException e) {
                // Do nothing
            }
            // The link counts as handled even when no app takes the intent, so the web view never
            // tries to render a tel: or mailto: URL as a page.
            return true;
        }

        // Loads the URL in this same view and reports it handled, so every permitted link that
        // reaches this point stays in the web view.
        view.loadUrl(url);
        return true;
    }

    /**
     * Maps tel, sms, mailto and whatsapp links to an intent for an external app.
     * @param uri uri
     * @return  intent to start, or null when the URL is loaded in the web view
     */
    private Intent handleUri(final Uri uri) {
        final String scheme = uri.getScheme();
        // A switch on a null String throws NullPointerException, so a link without a scheme, such
        // as a relative path, returns null here and loads in the view.
        if (scheme == null) {
            return null;
        }

        switch (scheme) {
            case "tel":
                return new Intent(Intent.ACTION_DIAL, uri);
            case "sms":
                return new Intent(Intent.ACTION_SENDTO, uri);
            case "mailto":
                return new Intent(Intent.ACTION_SENDTO, uri);
            // The intent is pinned to one package, so if that app is absent, startActivity throws
            // ActivityNotFoundException, which the caller ignores.
            case "whatsapp": {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setPackage("com.whatsapp");
                return intent;
            }
        }

        // Any other scheme, http and https included, is left for the web view to load.
        return null;
    }
}
