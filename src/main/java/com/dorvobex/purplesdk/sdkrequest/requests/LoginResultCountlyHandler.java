/*
 * Handles an integer login result: 1 tracks the login type and then sends 4 to the success
 * listener, and any other value is reported as that error code. It differs from
 * LoginResultSuccessHandler only in the code passed on success.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import core.EventTracker;
import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginResultCountlyHandler extends Lambda implements Function1 {
    public final PSLoginRequest this$0;
    public final LoginSettings $loginData;

    public LoginResultCountlyHandler(PSLoginRequest pSLoginRequest, LoginSettings connectionData) {
        super(1);
        this.this$0 = pSLoginRequest;
        this.$loginData = connectionData;
    }

    @Override
    public final Object invoke(Object obj) {
        EventTracker psCountlyEvent;
        int intValue = ((Number) obj).intValue();
        // Example: 1 gives track and then success(4); 5 gives report(null, 5, listener).
        if (intValue == 1) {
            PSLoginRequest pSLoginRequest = this.this$0;
            LoginSettings loginSettings = this.$loginData;
            psCountlyEvent = pSLoginRequest.getPsCountlyEvent();
            // Tracking runs before the success call even when no success listener is set.
            psCountlyEvent.track(loginSettings.loginType != null ? loginSettings.loginType.name() : null);
            Function1 function1 = pSLoginRequest.hSuccessListener;
            if (function1 != null) {
                function1.invoke(4);
            }
        } else {
            Function1 function12 = this.this$0.hErrorListener;
            if (function12 != null) {
                ErrorNotifier.report(null, intValue, function12);
            }
        }
        return Unit.INSTANCE;
    }
}
