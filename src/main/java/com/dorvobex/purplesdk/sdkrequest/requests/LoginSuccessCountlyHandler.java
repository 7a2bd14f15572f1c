/*
 * Handles an integer login result where -1 means success: it tracks the login type and sends 2 to
 * the success listener. It does the same as LoginDnsResultHandler except that no DNS is applied.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import core.EventTracker;
import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginSuccessCountlyHandler extends Lambda implements Function1 {
    public final PSLoginRequest this$0;
    public final LoginSettings $loginData;

    public LoginSuccessCountlyHandler(PSLoginRequest pSLoginRequest, LoginSettings connectionData) {
        super(1);
        this.this$0 = pSLoginRequest;
        this.$loginData = connectionData;
    }

    @Override
    public final Object invoke(Object obj) {
        EventTracker psCountlyEvent;
        int intValue = ((Number) obj).intValue();
        // Example: -1 gives track and then success(2); 1 is not success here and is reported as
        // error 1.
        if (intValue == -1) {
            PSLoginRequest pSLoginRequest = this.this$0;
            LoginSettings loginSettings = this.$loginData;
            psCountlyEvent = pSLoginRequest.getPsCountlyEvent();
            // The login type is tracked before the listener check, so it is recorded even when no
            // success listener is set.
            psCountlyEvent.track(loginSettings.loginType != null ? loginSettings.loginType.name() : null);
            Function1 function1 = pSLoginRequest.hSuccessListener;
            if (function1 != null) {
                function1.invoke(2);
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
