package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import fx.c_2;

import lq.a_2;

import mq.l1_2;
import mq.n0_2;

public final class ResolveDatabaseKoin extends n0_2 implements a_2 {
    public final PSLoginRequest this$0;

    public ResolveDatabaseKoin(PSLoginRequest psLoginRequest) {
        super(0);
        this.this$0 = psLoginRequest;
    }

    /**
     * Resolves PSDatabase for the login request using the same two lookup paths. Nothing is
     * cached, so each invoke does a fresh lookup.
     */
    @Override
    public final Object invoke() {
        fx.a_2 component;
        Class<PSDatabase> dbClass = PSDatabase.class;
        component = this.this$0;
        return (PSDatabase) (component instanceof c_2 ? ((c_2) component).d().p(l1_2.d(dbClass), null, null) : component.getKoin().I().h().p(l1_2.d(dbClass), null, null));
    }
}
