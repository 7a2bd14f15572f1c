/*
 * Callback run once an ip is known for a MAC-key login. A usable ip goes, with the captured
 * settings, macId and macKey, to mackeyLogin of the owning PSLoginRequest. The captured values are
 * fixed at construction, and the error listener is read when it runs.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class MacKeyLoginIpCheck extends Lambda implements Function1 {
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
        // A null ip throws here; whitespace-only input passes this check but is treated as blank
        // below.
        Intrinsics.checkNotNullParameter(ip, "ip");
        // Login goes ahead with this ip only when it is not blank. Otherwise error code
        // 0 is reported and mackeyLogin is never called.
        if (!StringsKt.isBlank(ip)) {
            this.this$0.mackeyLogin(this.$connectionData, ip, this.$macId, this.$macKey);
        } else {
            Function1 function12 = this.this$0.hErrorListener;
            if (function12 != null) {
                // If no error listener is set, a blank ip ends the flow silently.
                ErrorNotifier.report(null, 0, function12);
            }
        }

        return Unit.INSTANCE;
    }
}
