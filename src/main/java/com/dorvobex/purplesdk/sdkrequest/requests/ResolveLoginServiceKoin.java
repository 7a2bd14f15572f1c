package com.dorvobex.purplesdk.sdkrequest.requests;

import fx.c_2;

import lq.a_2;

import mq.l1_2;
import mq.n0_2;

import streaming.LoginService;

public final class ResolveLoginServiceKoin extends n0_2 implements a_2 {
    public final PSLoginRequest this$0;

    public ResolveLoginServiceKoin(PSLoginRequest psLoginRequest) {
        super(0);
        this.this$0 = psLoginRequest;
    }

    /**
     * Same two-path lookup, here for LoginService. The result is fetched again on every invoke
     * rather than held.
     */
    @Override
    public final Object invoke() {
        fx.a_2 component = this.this$0;
        return (LoginService) (component instanceof c_2 ? ((c_2) component).d().p(l1_2.d(LoginService.class), null, null) : component.getKoin().I().h().p(l1_2.d(LoginService.class), null, null));
    }
}
