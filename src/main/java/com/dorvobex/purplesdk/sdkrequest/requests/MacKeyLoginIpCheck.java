package com.dorvobex.purplesdk.sdkrequest.requests;

import core.LoginSettings;

import kotlin.jvm.functions.Function1;

import lp.y2_2;

import mq.l0_2;
import mq.n0_2;

import py.l_2;

/**
 * Callback for the IP lookup that comes before a MAC-key login.
 */
public final class MacKeyLoginIpCheck extends n0_2 implements Function1 {
    public final PSLoginRequest this$0;
    public final LoginSettings $connectionData;
    public final String $macId;
    public final String $macKey;

    public MacKeyLoginIpCheck(PSLoginRequest pSLoginRequest, LoginSettings connectionData, String str, String str2) {
        super(1);

        this.this$0 = pSLoginRequest;
        this.$connectionData = connectionData;
        this.$macId = str;
        this.$macKey = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        String ip = (String) obj;
        l0_2.p(ip, "ip");
        // Login goes ahead with this ip only when l_2.b returns false for it. Otherwise error code
        // 0 is reported and mackeyLogin is never called.
        if (!l_2.b(ip)) {
            this.this$0.mackeyLogin(this.$connectionData, ip, this.$macId, this.$macKey);
        } else {
            Function1 function12 = this.this$0.hErrorListener;
            if (function12 != null) {
                ErrorNotifier.report(null, 0, function12);
            }
        }

        return y2_2.a;
    }
}
