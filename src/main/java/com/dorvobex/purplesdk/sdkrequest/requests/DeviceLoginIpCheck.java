package com.dorvobex.purplesdk.sdkrequest.requests;

import core.LoginSettings;

import kotlin.jvm.functions.Function1;

import lp.y2_2;

import mq.l0_2;
import mq.n0_2;

import py.l_2;

/**
 * Callback for the IP lookup that comes before device activation.
 */
public final class DeviceLoginIpCheck extends n0_2 implements Function1 {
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
        l0_2.p(ip, "ip");
        // Activation runs only when l_2.b returns false for the ip. Otherwise error code 0 goes to
        // the error listener.
        if (!l_2.b(ip)) {
            PSLoginRequest pSLoginRequest = this.this$0;
            LoginSettings connectionData = this.$connectionData;
            String username = this.$username;
            String password = this.$password;
            String pin = connectionData.pin;
            // A null pin in the connection data falls back to "1234". An empty pin is passed on as
            // it is.
            pSLoginRequest.activateDeviceLogin(connectionData, ip, username, password, pin == null ? "1234" : pin);
        } else {
            Function1 function12 = this.this$0.hErrorListener;
            if (function12 != null) {
                ErrorNotifier.report(null, 0, function12);
            }
        }

        return y2_2.a;
    }
}
