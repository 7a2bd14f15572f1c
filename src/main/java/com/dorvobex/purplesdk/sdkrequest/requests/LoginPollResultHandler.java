/*
 * Reacts to a numeric result in the login flow. A value of -1 reports error code 3 through
 * ErrorNotifier.notifyError. Any other value starts StreamService.checkLogin with the stored
 * settings and a PSLoginRequest$init$1$1 callback.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import app.streaming.StreamService;

public final class LoginPollResultHandler extends Lambda implements Function1 {
    public final PSLoginRequest request;
    public final LoginSettings loginParams;

    public LoginPollResultHandler(PSLoginRequest psLoginRequest, LoginSettings loginSettings) {
        super(1);
        this.request = psLoginRequest;
        this.loginParams = loginSettings;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is compared as a long, so an Integer -1 and a Long -1 both take the error
        // branch.
        if (((Number) obj).longValue() == -1) {
            Function1 hErrorListener = this.request.hErrorListener;
            if (hErrorListener != null) {
                ErrorNotifier.notifyError(null, 3, hErrorListener);
            }
        } else {
            StreamService streamService = this.request.getPsApiRepository();
            LoginSettings loginSettings = this.loginParams;
            // The same LoginSettings object goes to checkLogin and to the callback.
            streamService.checkLogin(loginSettings, new PSLoginRequest$init$1$1(this.request, loginSettings));
        }
        return Unit.INSTANCE;
    }
}
