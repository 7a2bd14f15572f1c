/*
 * Callback run once an ip is known for a device login. A usable ip goes on to activateDeviceLogin
 * of the owning PSLoginRequest together with the captured settings, username and password. The
 * captured values are fixed when the callback is built, while the error listener is read when it
 * runs.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class DeviceLoginIpCheck extends Lambda implements Function1 {
    public final PSLoginRequest this$0;
    public final LoginSettings $connectionData;
    public final String $username;
    public final String $password;

    public DeviceLoginIpCheck(PSLoginRequest pSLoginRequest, LoginSettings connectionData, String str, String str2) {
        super(1);

        this.this$0 = pSLoginRequest;
        this.$connectionData = connectionData;
        this.$username = str;
        this.$password = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        String ip = (String) obj;
        // A null ip throws here; an ip made only of spaces passes this check but counts as blank
        // below.
        Intrinsics.checkNotNullParameter(ip, "ip");
        // Activation runs only when the ip is not blank. Otherwise error code 0 goes to
        // the error listener.
        if (!StringsKt.isBlank(ip)) {
            PSLoginRequest pSLoginRequest = this.this$0;
            LoginSettings connectionData = this.$connectionData;
            String username = this.$username;
            String password = this.$password;
            String pin = connectionData.pin;
            // The pin falls back to "1234" only when connectionData.pin is null; an empty pin
            // string is passed on unchanged.
            pSLoginRequest.activateDeviceLogin(connectionData, ip, username, password, pin == null ? "1234" : pin);
        } else {
            Function1 function12 = this.this$0.hErrorListener;
            if (function12 != null) {
                // With no error listener set, a blank ip ends the flow without any call back.
                ErrorNotifier.report(null, 0, function12);
            }
        }

        return Unit.INSTANCE;
    }
}
