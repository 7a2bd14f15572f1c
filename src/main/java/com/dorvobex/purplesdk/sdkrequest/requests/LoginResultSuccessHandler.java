/*
 * Handles an integer login result: 1 records the login type with the event tracker and sends 1 to
 * the success listener. Any other value goes to ErrorNotifier unchanged as the error code.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import core.EventTracker;
import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginResultSuccessHandler extends Lambda implements Function1 {
    public final PSLoginRequest this$0;
    public final LoginSettings $loginData;

    public LoginResultSuccessHandler(PSLoginRequest pSLoginRequest, LoginSettings connectionData) {
        super(1);
        this.this$0 = pSLoginRequest;
        this.$loginData = connectionData;
    }

    @Override
    public final Object invoke(Object obj) {
        EventTracker psCountlyEvent;
        int intValue = ((Number) obj).intValue();
        // Example: 1 gives track and then success(1); -1 or 9 is reported as error -1 or 9.
        if (intValue == 1) {
            PSLoginRequest pSLoginRequest = this.this$0;
            LoginSettings loginSettings = this.$loginData;
            psCountlyEvent = pSLoginRequest.getPsCountlyEvent();
            // The enum name of the login type is tracked, or null when loginType is unset; this
            // happens even with no success listener.
            psCountlyEvent.track(loginSettings.loginType != null ? loginSettings.loginType.name() : null);
            Function1 function1 = pSLoginRequest.hSuccessListener;
            if (function1 != null) {
                function1.invoke(1);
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
