package com.dorvobex.purplesdk.sdkrequest.requests;

import fx.c_2;

import lq.a_2;

import mq.l1_2;
import mq.n0_2;

import app.vod.ContentRepository;

public final class ResolveParseDataServiceKoin extends n0_2 implements a_2 {
    public final PSParseDataRequest this$0;

    public ResolveParseDataServiceKoin(PSParseDataRequest psParseDataRequest) {
        super(0);
        this.this$0 = psParseDataRequest;
    }

    /**
     * Resolves ContentRepository on each call, through d() when this$0 is a c_2 and through
     * getKoin() otherwise.
     */
    @Override
    public final Object invoke() {
        fx.a_2 component = this.this$0;
        return (ContentRepository) (component instanceof c_2 ? ((c_2) component).d().p(l1_2.d(ContentRepository.class), null, null) : component.getKoin().I().h().p(l1_2.d(ContentRepository.class), null, null));
    }
}
