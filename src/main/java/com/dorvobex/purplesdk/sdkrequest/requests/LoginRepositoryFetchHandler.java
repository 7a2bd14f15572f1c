/*
 * Gate on a numeric result: -1 reports error code 3, and any other value starts fetchUrl on the
 * captured url, with PSLoginRequest$init$2$1$1 handling the response.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginRepositoryFetchHandler extends Lambda implements Function1 {
    public final PSLoginRequest this$0;
    public final String $url;
    public final LoginSettings $connectionData;

    public LoginRepositoryFetchHandler(LoginSettings connectionData, PSLoginRequest pSLoginRequest, String url) {
        super(1);
        this.this$0 = pSLoginRequest;
        this.$url = url;
        this.$connectionData = connectionData;
    }

    @Override
    public final Object invoke(Object obj) {
        // longValue widens before comparing, so an Integer -1 also matches. Example: -1 gives
        // error 3; 0 or 42 starts the fetch.
        if (((Number) obj).longValue() == -1L) {
            Function1 function1 = this.this$0.hErrorListener;
            if (function1 != null) {
                ErrorNotifier.report(null, 3, function1);
            }
        } else {
            // The numeric value is not passed on; only the -1 check decides the path.
            this.this$0.getPsApiRepository().fetchUrl(new PSLoginRequest$init$2$1$1(this.this$0, this.$connectionData), this.$url);
        }
        return Unit.INSTANCE;
    }
}
